package com.ibm.vse.vtape;

import java.io.IOException;
import java.net.InetAddress;

/**
 * This interface is the connection point for VirtualTapes with the rest of the world.
 */
public interface VirtualTapeAction
{
	/**
	 * Called as soon as the opening of a new volume has started.
	 *
	 * @param filename		The filename of the tape volume
	 * @param access		How the volume will be accessed - R/RW
	 * @param remote		ID of the remote partner system
	 * @param userID		User ID that runs the action from remote side
	 * @param binLabel		binary label that belongs to a recognized volume
	 *
	 * @return Logical name under which the file shall be stored and handled in the session
	 *         of the VirtualTape world
	 */
	public String beforeOpen(String filename, String access, InetAddress remote, String userID, String binLabel)
		throws IOException;


	/**
	 * Called as soon as the current volume has been closed.
	 *
	 * @param filename		The filename of the tape volume
	 * @param access		How the volume will be accessed - R/RW
	 * @param remote		ID of the remote partner system
	 * @param userID		User ID that runs the action from remote side
	 * @param binLabel		binary label that belongs to a recognized volume
	 */
	public void afterClose(String filename, String access, InetAddress remote, String userID, String binLabel)
		throws IOException;
}
