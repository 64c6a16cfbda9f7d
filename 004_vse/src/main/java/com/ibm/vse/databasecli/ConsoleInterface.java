package com.ibm.vse.databasecli;

import com.ibm.vse.server.ClientInfo;
import com.ibm.vse.server.ServerEngine;
import com.ibm.vse.server.TraceSupport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;

/**
 * The ConsoleInterface command interpreter is used to interact with the
 * database gateway at run-time (for example, to display the status of the
 * gateway, to reload the configuration, to configure the trace, etc.).
 */
public class ConsoleInterface {

	protected ServerEngine server;
	protected TraceSupport serverTraceSupport = null;
	protected String jdbcAliasFile = null;

	/**
	 * Creates a new ConsoleInterface object.
	 *
	 * @param server The server.
	 * @param serverTraceSupport The server trace object.
	 * @param jdbcAliasFile The name of the JDBC alias configuration file.
	 */
	public ConsoleInterface (ServerEngine server, 
					TraceSupport serverTraceSupport,
	                String jdbcAliasFile) {
	    this.server = server;
	    this.serverTraceSupport = serverTraceSupport;
	    this.jdbcAliasFile = jdbcAliasFile;
	}

	/**
	 * Runs the ConsoleInterface.
	 * @throws IOException on an error.
	 */
	public void run() throws IOException {
	    BufferedReader in;

		in = new BufferedReader(new InputStreamReader(System.in));
		boolean quit = false;
		// A "continue" in this do-while jumps to the "while (!quit)" test, so empty or skipped
		// input just reads the next line.
		do {
			// Read a command
			String input = in.readLine();
			// readLine returns null at end of stream. The IOException makes main switch to running
			// without a console instead of ending the server.
			if (input == null) {
				// We cannot read from stdin, report the error to the caller.
				throw new IOException("End of STDIN");
			}

			// Do nothing for empty commands.
			input = input.trim().toLowerCase();
			if (input.length() == 0) {
				continue;
			}

			// The split is on a single blank, so two blanks between words give an empty token and
			// a longer array. For example, "stop  all" yields 3 parts and is rejected as invalid
			// input.
			String[] parts = input.split(" ");
			if (parts.length == 0) {
				continue;
			}
			if (parts[0].equals("status")) {
				if (parts.length == 1) {
					status();
				} else {
					System.out.println("  Invalid input : " + input);
				}

			} else if (parts[0].equals("stop")) {
				if (parts.length == 2) {
					if (parts[1].equals("all")) {
						stopAll();
					} else {
						stopClient(parts[1]);
					}
				} else {
					System.out.println("  Invalid input : " + input);
				}

			} else if (parts[0].equals("quit")) {
				if (parts.length == 1) {
					// A plain "quit" is refused while any client is still listed. Only "quit
					// force" ends the loop with clients still connected.
					if (server.getClientList().size() == 0) {
						quit = true;
					} else {
						System.out.println("There are still " + server.getClientList().size() +
								" client(s) connected.");
						System.out.println("To end the server anyway, enter 'quit force'");
					}
				} else if (parts.length == 2) {
					if (parts[1].equals("force")) {
						// Leaving the loop returns from run, and main then stops the server and
						// exits.
						quit = true;
					} else {
						System.out.println("  Invalid input : " + input);
					}
				} else {
					System.out.println("  Invalid input : " + input);
				}

			} else if (parts[0].equals("trace")) {
				processTraceCmd(parts, input);

			} else if (parts[0].equals("tracelevel")) {
				processTraceLevelCmd(parts, input);

			} else if (parts[0].equals("messages")) {
				if (parts.length == 2) {
					if (parts[1].equals("on")) {
						System.out.println("  Messages turned ON.");
						TraceSupport.setMessages(true);
					} else if (parts[1].equals("off")) {
						TraceSupport.setMessages(false);
						System.out.println("  Messages turned OFF.");
					} else {
						System.out.println("  Invalid input : " + input);
					}
				} else {
					System.out.println("  Invalid input : " + input);
				}

			} else if (parts[0].equals("update")) {
				if (parts.length == 2) {
					if (parts[1].equals("jdbcalias")) {
						// This reloads the same file that was given at construction. On a nonzero
						// result the loader has already printed the specific error.
						if (JdbcAliasConfiguration.loadJdbcAliasesFromFile(jdbcAliasFile) != 0) {
							System.out.println("  Error occured while loading the "
									+ " JDBC alias configuration.");
						} else {
							System.out.println("  The JDBC alias configuration "
									+ "was updated successfully.");
						}
					} else {
						System.out.println("  Invalid input : " + input);
					}
				} else {
					System.out.println("  Invalid input : " + input);
				}

			} else if (parts[0].equals("show")) {
				if (parts.length == 2) {
					if (parts[1].equals("jdbcalias")) {
						JdbcAliasConfiguration.printJdbcAliasMap(System.out);
					} else {
						System.out.println("  Invalid input : " + input);
					}
				} else {
					System.out.println("  Invalid input : " + input);
				}

			} else if (parts[0].equals("help")) {
				// Any words after "help" are ignored.
				printHelp();

			} else {
				System.out.println("  Unknown command: " + input);
				printHelp();
			}

		} while (!quit);
	}

	/**
	 * Displays the syntax of ConsoleInterface commands.
	 */
	protected void printHelp() {
		System.out.println("The following commands are accepted:\n");
		System.out.println("  status                  - displays the status of all connections");
		System.out.println("  stop all                - disconnects all active connections");
		System.out.println("  stop <name>             - disconnects the specified connection");
		System.out.println("  quit [force]            - quits the server");
		System.out.println("  messages <on|off>       - turns messages ON or OFF");
		System.out.println("  trace <on|off>          - turns trace ON or OFF for all connections");
		System.out.println("  trace <on|off> <name>   - turns trace ON or OFF for connection <name>");
		System.out.println("  tracelevel <lvl>        - set trace level for all connections");
		System.out.println("  tracelevel <lvl> <name> - set trace level connection <name>");
		System.out.println("                              (<lvl> can be one of FLOW, NORMAL, FINE)");
		System.out.println("  show jdbcalias          - show JDBC alias configuration");
		System.out.println("  update jdbcalias        - read JDBC alias configuration from file");
		System.out.println("  help                    - displays this help information");
	}

	/**
	 * Processes a "trace" command.
	 *
	 * @param parts The command parameters.
	 * @param input The whole command line.
	 */
	protected void processTraceCmd (String[] parts, String input) {
		String name = null;
		String value;

		if (parts.length == 2) {
			value = parts[1];
		} else if (parts.length == 3) {
			value = parts[1];
			name = parts[2];
		} else {
			System.out.println("  Invalid input : " + input);
			return;
		}
		boolean isTrace;
		if (value.equals("on")) {
			isTrace = true;
		} else if (value.equals("off")) {
			isTrace = false;
		} else {
			System.out.println("  Invalid input : " + input);
			return;
		}

		// Without a name, trace changes for every listed client and for the server itself.
		if (name == null) {
			// Change the tracing state of all clients
			setClientTrace(isTrace);
			serverTraceSupport.setTrace(isTrace);
			if (isTrace) {
				// Turning trace on for all clients also turns messages on. Turning it off leaves
				// messages as they were.
				TraceSupport.setMessages(true);
				System.out.println("  Trace and messages turned ON for all clients.");
			} else {
				System.out.println("  Trace turned OFF for all clients.");
			}
		} else {
			// Change the tracing state of the specified client.
			boolean traceSet;
			// The name "srv" always means the server trace, so a client named "srv" cannot be
			// targeted by name here.
			if (name.equals("srv")) {
				// Change the server trace
				serverTraceSupport.setTrace(isTrace);
				traceSet = true;
			} else {
				traceSet = setClientTrace(isTrace, name);
			}
			// On false, setClientTrace has already printed why, so nothing more is printed.
			if (traceSet) {
				System.out.println("  Trace turned " + (isTrace ? "ON" : "OFF")
						+ " for " + name + ".");
			}
		}
	}

	/**
	 * Processes a "tracelevel" command.
	 *
	 * @param parts The command parameters.
	 * @param input The whole command line.
	 */
	protected void processTraceLevelCmd (String[] parts, String input) {
		String name = null;
		String value;

		if (parts.length == 2) {
			value = parts[1];
		} else if (parts.length == 3) {
			value = parts[1];
			name = parts[2];
		} else {
			System.out.println("  Invalid input : " + input);
			return;
		}

		// A result of -1 means the level name was not recognized. The value was lowercased in run,
		// so it is uppercased again for the reply.
		int traceLevel = TraceSupport.convertTraceLevel(value);
		if (traceLevel == -1) {
			System.out.println("  Invalid input : " + input);
			return;
		}

		if (name == null) {
			// Change the tracing state of all clients
			setClientTraceLevel(traceLevel);
			// The server level is changed too, so both the status line for "srv" and the
			// per-client lines show the new level.
			serverTraceSupport.setTraceLevel(traceLevel);
			System.out.println("  Trace level set to " + value.toUpperCase()
					+ " for all clients.");
		} else {
			// Change the tracing state of the specified client.
			boolean traceLevelSet;
			if (name.equals("srv")) {
				// Change the server trace
				serverTraceSupport.setTraceLevel(traceLevel);
				traceLevelSet = true;
			} else {
				traceLevelSet = setClientTraceLevel(traceLevel, name);
			}
			if (traceLevelSet) {
				System.out.println("  Trace level set to " + value.toUpperCase()
						+ " for " + name + ".");
			}
		}
	}

	/**
	 * Sets the trace of all clients.
	 *
	 * @param isTrace true to turn trace on, false to turn it off.
	 */
	protected void setClientTrace (boolean isTrace) {
		// Iterate through all client's trace objects
		Iterator<ClientInfo> i = server.getClientList().iterator();
		// Return values are ignored here. A client whose data is not a CliHandler is reported
		// through forceMsg and skipped, and the loop goes on.
		while (i.hasNext()) {
			ClientInfo client = i.next();
			setClientTrace(isTrace, client);
		}
	}

	/**
	 * Sets the trace of the specified client.
	 *
	 * @param isTrace  true to turn trace on, false to turn it off.
	 * @param name The name of the client.
	 * @return true if successful, false otherwise.
	 */
	protected boolean setClientTrace (boolean isTrace, String name) {
		// Lookup uses the lowercased name typed at the console.
		ClientInfo client = server.getClient(name);
		if (client == null) {
			System.out.println("  Client '" + name + "' is not in list.");
			return false;
		}
		setClientTrace(isTrace, client);
		return true;
	}

	/**
	 * Sets the trace of the specified client.
	 *
	 * @param isTrace true to turn trace on, false to turn it off.
	 * @param client The client.
	 * @return true if successful, false otherwise.
	 */
	protected boolean setClientTrace (boolean isTrace, ClientInfo client) {
		// getData holds the object returned by clientAccepted. Anything other than a CliHandler is
		// treated as an internal error.
		if (!(client.getData() instanceof CliHandler)) {
			serverTraceSupport.forceMsg("Internal error, wrong client class: " + client);
			return false;
		}

		CliHandler handler = (CliHandler)client.getData();
		handler.getTraceSupport().setTrace(isTrace);
		return true;
	}

	/**
	 * Sets the tracelevel of all clients.
	 *
	 * @param traceLevel The trace level.
	 */
	protected void setClientTraceLevel (int traceLevel) {
		// Iterate through all client's trace objects
		Iterator<ClientInfo> i = server.getClientList().iterator();
		// As with setClientTrace, failures for single clients are logged and skipped.
		while (i.hasNext()) {
			ClientInfo client = i.next();
			setClientTraceLevel(traceLevel, client);
		}
	}

	/**
	 * Sets the tracelevel of a client.
	 *
	 * @param traceLevel The trace level.
	 * @param name The name of the client.
	 * @return true if successful, false otherwise.
	 */
	protected boolean setClientTraceLevel (int traceLevel, String name) {
		ClientInfo client = server.getClient(name);
		if (client == null) {
			System.out.println("  Client '" + name + "' is not in list.");
			return false;
		}
		setClientTraceLevel(traceLevel, client);
		return true;
	}

	/**
	 * Sets the tracelevel of a client.
	 *
	 * @param traceLevel The trace level.
	 * @param client The client.
	 * @return true if successful, false otherwise.
	 */
	protected boolean setClientTraceLevel (int traceLevel, ClientInfo client) {
		if (!(client.getData() instanceof CliHandler)) {
			serverTraceSupport.forceMsg("Internal error, wrong client class: " + client);
			return false;
		}

		CliHandler handler = (CliHandler)client.getData();
		handler.getTraceSupport().setTraceLevel(traceLevel);
		return true;
	}

	/**
	 * Prints the current status of the server and the clients.
	 */
	protected void status() {
		System.out.println("Status Information:\n");
		System.out.println("Messages   : " + (TraceSupport.isMessages() ? "ON" : "OFF"));
		System.out.println("Trace (srv): " + (serverTraceSupport.isTrace() ? "ON" : "OFF")
				+ " with level " + TraceSupport.convertTraceLevel(serverTraceSupport.getTraceLevel()));
		System.out.println();

		// Iterate through all client's handler objects
		int count = 0;
		Iterator<ClientInfo> i = server.getClientList().iterator();
		while (i.hasNext()) {
			ClientInfo client = i.next();
			// Entries without a CliHandler are printed as errors and not counted. The final total
			// can therefore be lower than the size of the client list.
			if (!(client.getData() instanceof CliHandler)) {
				System.out.println("Internal error: " + client.getData());
				continue;
			}
			CliHandler handler = (CliHandler)client.getData();
			count++;
			System.out.println(count + ". connection, name is '" + client.getName() + "':");
			System.out.println("     Client connected from " + client.getInetAddress());
			System.out.println("     Trace is " + (handler.getTraceSupport().isTrace() ? "ON" : "OFF")
					+ " with level " + TraceSupport.convertTraceLevel(handler.getTraceSupport().getTraceLevel()));
			System.out.println("     Requests processed: " +
					handler.getProcessedRequestCount());
		}

		System.out.println("\n" + count + " clients connected.");
	}

	/**
	 * Stops all clients.
	 */
	protected void stopAll() {
		int num = 0;
		System.out.println("Stopping all connections");
		// On any Throwable, num stays 0, so the reply reports 0 stopped connections.
		try {
			num = server.stopAllClients();
		} catch (Throwable t) {
		}
		System.out.println(num + " connection(s) has been stopped.");
	}

	/**
	 * Stops the specified client.
	 *
	 * @param name The client name.
	 */
	protected void stopClient(String name) {
		System.out.println("Stopping connection " + name);
		try {
			// Every failure from stopClient is reported as "not found", whatever its cause.
			server.stopClient(name);
		} catch (Throwable t) {
			System.out.println("  Connection not found.");
			return;
		}
		System.out.println("Done.");
	}
}
