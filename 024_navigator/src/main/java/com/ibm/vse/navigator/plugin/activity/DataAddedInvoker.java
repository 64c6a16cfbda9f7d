package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSEResourceEvent;

import javax.swing.JPanel;

/**
 * Used to invoke the listAdded() method inside the swing event-thread
 *
 */
class DataAddedInvoker implements Runnable {

	/**
	 * DataFileReader hands this to the event thread through SwingUtilities.invokeLater, so
	 * listAdded runs there and not on the reader thread.
	 */
	Object data;
	JPanel panel;
	DisplayActivityPanel mainPanel;

	//constructor
	public DataAddedInvoker(DisplayActivityPanel _mainPanel,  JPanel _panel, Object _data) {
		data = _data;
		panel = _panel;
		mainPanel = _mainPanel;
	}

	//implement run()-method of runnable
	public void run() {
		// Null data and any type other than the five block classes are dropped without notice.
		if (data == null) {
			return;

		// if it was a system data block, handle it
		} else if (data instanceof SystemActivityData) {

			// The block is passed as both arguments of the event.
			mainPanel.listAdded(
						   new VSEResourceEvent((SystemActivityData)data, (SystemActivityData)data));

		// if it was a static partition data block, handle it
		} else if (data instanceof StaticPartitionData) {
			mainPanel.listAdded(
						   new VSEResourceEvent((StaticPartitionData)data, (StaticPartitionData)data));

		// if it was a dynamic class data block, handle it
		} else if (data instanceof DynamicClassEntry) {
			mainPanel.listAdded(
						   new VSEResourceEvent((DynamicClassEntry)data, (DynamicClassEntry)data));

		// if it was a channel and device data block, handle it
		} else if (data instanceof ChannelDeviceData) {
			mainPanel.listAdded(
						   new VSEResourceEvent((ChannelDeviceData)data, (ChannelDeviceData)data));

		// if it was a Turbo Dispatcher data block, handle it
		} else if (data instanceof TurboDispEntry) {
			mainPanel.listAdded(
						   new VSEResourceEvent((TurboDispEntry)data, (TurboDispEntry)data));

		}
	}
}
