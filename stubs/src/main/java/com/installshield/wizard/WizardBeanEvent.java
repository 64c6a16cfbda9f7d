package com.installshield.wizard;

import java.util.EventObject;

/**
 * Stand-in for the installer toolkit's wizard bean event (the toolkit cannot be had here):
 * handed to a wizard action when the runtime executes it.
 */
public class WizardBeanEvent extends EventObject {

	public WizardBeanEvent(Object source) {
		super(source);
	}
}
