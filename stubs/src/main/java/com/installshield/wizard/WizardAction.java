package com.installshield.wizard;

import com.installshield.wizard.service.ServiceException;

import java.io.File;

/**
 * Stand-in for the installer toolkit's wizard action (the toolkit cannot be had here):
 * a bean the runtime hands its services to and then executes.
 */
public abstract class WizardAction {

	private WizardServices services = new WizardServices();

	/** Performs the action; called by the runtime. */
	public abstract void execute(WizardBeanEvent event);

	public WizardServices getServices() {
		return services;
	}

	/** Hands the runtime's services to this action. */
	public void setServices(WizardServices services) {
		this.services = services;
	}

	public Object getService(String name) throws ServiceException {
		return services.getService(name);
	}

	/**
	 * Resolves the <tt>$N(path)</tt> expressions in the string: each becomes the path with the
	 * separators of this platform. Other text is kept.
	 */
	public String resolveString(String s) {
		StringBuffer sb = new StringBuffer();
		int pos = 0;
		int start;
		while ((start = s.indexOf("$N(", pos)) >= 0) {
			// the closing bracket that matches the opening one
			int depth = 0;
			int end = start + 3;
			for (; end < s.length(); end++) {
				char c = s.charAt(end);
				if (c == '(') {
					depth++;
				} else if (c == ')') {
					if (depth == 0) {
						break;
					}
					depth--;
				}
			}
			if (end >= s.length()) {
				break;
			}
			sb.append(s, pos, start);
			sb.append(s.substring(start + 3, end).replace('/', File.separatorChar).replace('\\', File.separatorChar));
			pos = end + 1;
		}
		sb.append(s.substring(pos));
		return sb.toString();
	}
}
