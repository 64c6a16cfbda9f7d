package com.ibm.vse.cics2ws.ui;

/**
 * Interface defining a generic mouse tool tip provider.<br>
 * Objects which are tool tip providers must implement {@link #getTooltipText()}.
 * This method will be called when a tool tip text is needed.
 */
public interface ITooltipProvider {
    
	/**
	 * This method is called whenever a tool tip text is needed.
	 * @return <ul>
	 * 			<li> <code>null</code> defines that the object has no tool tip (hook is not used). </li>
	 * 			<li> the tool tip text to use. </li>
	 * 			</ul>
	 */
	public String getTooltipText();
    
}
