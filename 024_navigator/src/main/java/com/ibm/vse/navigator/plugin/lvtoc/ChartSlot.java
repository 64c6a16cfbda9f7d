package com.ibm.vse.navigator.plugin.lvtoc;

/**
 * One drawn piece of a VTOC entry in the disk chart: the row (yPos), where the piece starts in
 * that row (offset) and its width (size). DiskChart saves the slots of each entry to find the
 * entry under the mouse and trims overlapping slots.
 */
public class ChartSlot
{
	public int offset;
	public int yPos;
	public int size;

	public ChartSlot(int offset, int yPos, int size)
	{
		this.offset = offset;
		this.yPos = yPos;
		this.size = size;
	}
}
