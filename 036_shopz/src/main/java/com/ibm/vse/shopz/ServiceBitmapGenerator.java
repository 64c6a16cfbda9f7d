package com.ibm.vse.shopz;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UTFDataFormatException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.resource.ResourceException;

/**
 * Builds the installed-software report (the "service bitmap") of a host from the two listings of
 * its maintenance program MSHP:
 * <ul>
 * <li>RETRACE PRODUCTS: the customer information and the installed products, each with its
 * installation date, the components (CLCs) it comprises and the library it resides in;</li>
 * <li>RETRACE PTFs: the PTFs with their status, component and date.</li>
 * </ul>
 * Offline the two listings are saved files; online the generator logs on to the host with the
 * profile's user and password and submits the jobs IESRPROD (MSHP RETRACE PROD) and IESRPTFS
 * (MSHP RETRACE PTF), whose listings it reads.
 * <p>
 * A CLC list (exclude / additional) holds component names separated by blanks or commas. An
 * excluded component is left out of its product in the report, and so are its PTFs (a PTF belongs
 * to the component its component column begins with). Additional CLCs are reported as they are.
 * <p>
 * The report file (written with DataOutputStream, read by printBitmap):
 * UTF "VSE INSTALLED SOFTWARE REPORT", short format level 1, UTF profile, host, country, customer
 * number, long creation time (ms); int n and n UTF customer information lines; int n products, each
 * UTF number, installation date, residence, int n and n UTF components; int n PTFs, each UTF number,
 * status, component, date; int n and n UTF additional CLCs.
 */
public class ServiceBitmapGenerator {

	static final String REPORT_ID = "VSE INSTALLED SOFTWARE REPORT";

	/** The labels of the customer information that RETRACE PRODUCTS lists (value 24 after the label). */
	private static final String[] INFO_LABELS = { "CUSTOMER", "ADDRESS", "PHONE NUMBER",
			"SYSTEM PROGRAMMER", "ENVIRONMENT", "HISTORY FILE", "REFRESH LEVEL" };

	private static final String PRODUCT = "        PRODUCT  ";

	/**
	 * PTF list columns: number, status, component, date and the date's length; the older layout is
	 * the one whose header has a DATE line with (MM/DD/YY) or (DD/MM/YY).
	 */
	private static final int[] PTF_COLUMNS = { 0, 10, 16, 58, 10 };
	private static final int[] PTF_COLUMNS_OLD = { 1, 12, 18, 55, 8 };

	private String host;
	private String user;
	private String password;
	private String profileName;
	private String country;
	private String customerNo;
	private String excludeCLC;
	private String includeCLC;
	private PrintWriter log;

	private List customerInfo;
	/** String[] { number, installation date, residence } followed by the components. */
	private List products;
	/** String[] { number, status, component, date }. */
	private List ptfs;

	public ServiceBitmapGenerator(String host, String user, String password, String profileName,
			String country, String customerNo, String excludeCLC, String includeCLC, PrintWriter log) {
		this.host = host;
		this.user = user;
		this.password = password;
		this.profileName = profileName;
		this.country = country;
		this.customerNo = customerNo;
		this.excludeCLC = excludeCLC;
		this.includeCLC = includeCLC;
		this.log = log;
	}

	/**
	 * For listings already saved: the host names the profile too; no CLC lists.
	 */
	public ServiceBitmapGenerator(String host, String country, String customerNo, PrintWriter log) {
		this(host, null, null, host, country, customerNo, null, null, log);
	}

	/**
	 * Online: retraces products and PTFs on the host and writes the report to outFile.
	 */
	public void generateServiceBitmap(String outFile) throws IOException, ResourceException, ServiceBitmapException {
		log("Connecting to " + host + " as " + user + " ...");
		VSESystem system = new VSESystem(new VSEConnectionSpec(InetAddress.getByName(host),
				VSEConnectionSpec.DEFAULT_PORT, user, password));
		File dir = Files.createTempDirectory("vseisr").toFile();
		File prodListing = new File(dir, "IESRPROD.lst");
		File ptfListing = new File(dir, "IESRPTFS.lst");
		try {
			system.connect();
			retrace(system, "IESRPROD", "RETRACE PROD", prodListing);
			retrace(system, "IESRPTFS", "RETRACE PTF", ptfListing);
			generateServiceBitmap(prodListing, ptfListing, new File(outFile));
		}
		finally {
			system.disconnect();
			prodListing.delete();
			ptfListing.delete();
			dir.delete();
		}
	}

	/**
	 * Runs MSHP with the command in job jobName (written beside the listing) and saves the job's listing.
	 */
	private void retrace(VSESystem system, String jobName, String command, File listing)
			throws IOException, ResourceException {
		log("Submitting job " + jobName + " (MSHP " + command + ") ...");
		File job = new File(listing.getParentFile(), jobName + ".job");
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(job));
			pw.println("* $$ JOB JNM=" + jobName + ",CLASS=0,DISP=D");
			pw.println("// JOB " + jobName);
			pw.println("// EXEC MSHP");
			pw.println("   " + command);
			pw.println("/*");
			pw.println("/&");
			pw.println("* $$ EOJ");
			pw.close();
			system.getVSEPower().executeJob(job, listing);
		}
		finally {
			job.delete();
		}
	}

	/**
	 * From two saved listings to the report file target.
	 */
	public void generateServiceBitmap(File prodListing, File ptfListing, File target)
			throws IOException, ServiceBitmapException {
		read(prodListing, ptfListing);
		write(new DataOutputStream(new BufferedOutputStream(new FileOutputStream(target))));
		log("Report written to " + target.getAbsolutePath());
	}

	/**
	 * From two saved listings to the report on out, which is closed at the end.
	 */
	public void generateServiceBitmap(DataOutputStream out, File prodListing, File ptfListing)
			throws IOException, ServiceBitmapException {
		try {
			read(prodListing, ptfListing);
		}
		catch (Throwable e) {
			out.close();
			throw e;
		}
		write(out);
	}

	/**
	 * Reads both listings and leaves the excluded CLCs out.
	 */
	private void read(File prodListing, File ptfListing) throws IOException, ServiceBitmapException {
		readProducts(prodListing);
		readPtfs(ptfListing);
		exclude(clcList(excludeCLC));
	}

	/**
	 * Writes the report on out and closes it.
	 */
	private void write(DataOutputStream out) throws IOException {
		try {
			List additional = clcList(includeCLC);
			if (!additional.isEmpty()) {
				log("Additional CLCs: " + additional);
			}
			out.writeUTF(REPORT_ID);
			out.writeShort(1);
			out.writeUTF(text(profileName));
			out.writeUTF(text(host));
			out.writeUTF(text(country));
			out.writeUTF(text(customerNo));
			out.writeLong(System.currentTimeMillis());
			writeList(out, customerInfo);
			out.writeInt(products.size());
			for (Iterator it = products.iterator(); it.hasNext();) {
				List product = (List) it.next();
				String[] head = (String[]) product.get(0);
				out.writeUTF(head[0]);
				out.writeUTF(head[1]);
				out.writeUTF(head[2]);
				writeList(out, product.subList(1, product.size()));
			}
			out.writeInt(ptfs.size());
			for (Iterator it = ptfs.iterator(); it.hasNext();) {
				String[] ptf = (String[]) it.next();
				for (int i = 0; i < ptf.length; i++) {
					out.writeUTF(ptf[i]);
				}
			}
			writeList(out, additional);
		}
		finally {
			out.close();
		}
	}

	/**
	 * Reads the products and the customer information of a RETRACE PRODUCTS listing.
	 */
	private void readProducts(File listing) throws IOException, ServiceBitmapException {
		log("Reading the MSHP RETRACE PRODUCTS listing " + listing.getName() + " ...");
		customerInfo = new ArrayList();
		products = new ArrayList();
		int components = 0;
		BufferedReader in = new BufferedReader(new FileReader(listing));
		try {
			String line = nextLine(in);
			while (line != null) {
				String label = infoLabel(line);
				if (label != null) {
					customerInfo.add(label + ": " + field(line, line.indexOf(label) + 24, 40));
				}
				else if (line.indexOf(PRODUCT) > -1) {
					int date = line.indexOf("INSTALLATION DATE =");
					String[] head = { field(line, line.indexOf(PRODUCT) + PRODUCT.length(), 6),
							date < 0 ? "" : field(line, date + 20, 10), "" };
					List product = new ArrayList();
					product.add(head);
					line = nextLine(in);
					if (line != null && line.indexOf("COMPRISES") > -1) {
						// components 10 wide and 2 apart, from 4 after COMPRISES, over as many lines
						// as it takes to reach RESIDES IN
						StringBuffer comprises = new StringBuffer();
						while (line != null && line.indexOf("RESIDES IN") < 0) {
							comprises.append("  ").append(line.trim());
							line = nextLine(in);
						}
						String s = comprises.toString();
						for (int i = s.indexOf("COMPRISES") + 13; field(s, i, 10).length() > 0; i += 12) {
							product.add(field(s, i, 10));
						}
					}
					if (line != null && line.indexOf("RESIDES IN") > -1) {
						head[2] = field(line, line.indexOf("RESIDES IN") + 13, 15);
						line = nextLine(in);
					}
					components += product.size() - 1;
					products.add(product);
					continue;
				}
				line = nextLine(in);
			}
		}
		finally {
			in.close();
		}
		if (products.isEmpty()) {
			throw new ServiceBitmapException("No products found in " + listing.getName()
					+ ": it is no listing of MSHP RETRACE PRODUCTS.");
		}
		log("  " + products.size() + " products with " + components + " components");
	}

	/**
	 * Reads the PTFs of a RETRACE PTFs listing: the lines after the column header (COMPONENT) whose
	 * number column holds a 7-character PTF number, up to FUNCTION COMPLETED.
	 */
	private void readPtfs(File listing) throws IOException, ServiceBitmapException {
		log("Reading the MSHP RETRACE PTFs listing " + listing.getName() + " ...");
		ptfs = new ArrayList();
		List lines = new ArrayList();
		int[] col = PTF_COLUMNS;
		BufferedReader in = new BufferedReader(new FileReader(listing));
		try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				lines.add(line);
				if (line.startsWith("DATE") && (line.indexOf("(MM/DD/YY)") > 0 || line.indexOf("(DD/MM/YY)") > 0)) {
					col = PTF_COLUMNS_OLD;
				}
			}
		}
		finally {
			in.close();
		}
		boolean header = false;
		for (Iterator it = lines.iterator(); it.hasNext();) {
			String line = (String) it.next();
			String component = field(line, col[2], 14);
			if (!header) {
				header = component.equals("COMPONENT");
			}
			else if (line.indexOf("FUNCTION COMPLETED") > 0) {
				break;
			}
			else if (line.indexOf("MSHP-FUNCTION") < 0 && field(line, col[0], 7).length() == 7
					&& component.length() > 0 && !component.equals("COMPONENT")) {
				ptfs.add(new String[] { field(line, col[0], 7), field(line, col[1], 5), component,
						field(line, col[3], col[4]) });
			}
		}
		if (!header) {
			throw new ServiceBitmapException("No PTF list found in " + listing.getName()
					+ ": it is no listing of MSHP RETRACE PTFs.");
		}
		log("  " + ptfs.size() + " PTFs");
	}

	/**
	 * Leaves the excluded components and their PTFs out.
	 */
	private void exclude(List clcs) {
		if (clcs.isEmpty()) {
			return;
		}
		log("Excluded CLCs: " + clcs);
		int components = 0;
		for (Iterator it = products.iterator(); it.hasNext();) {
			List product = (List) it.next();
			for (int i = product.size() - 1; i > 0; i--) {
				if (clcs.contains(((String) product.get(i)).toUpperCase())) {
					product.remove(i);
					components++;
				}
			}
		}
		int count = ptfs.size();
		for (Iterator it = ptfs.iterator(); it.hasNext();) {
			String component = ((String[]) it.next())[2].toUpperCase();
			for (Iterator clc = clcs.iterator(); clc.hasNext();) {
				if (component.startsWith((String) clc.next())) {
					it.remove();
					break;
				}
			}
		}
		log("  " + components + " components and " + (count - ptfs.size()) + " PTFs left out");
	}

	/**
	 * Prints a report file on standard output.
	 */
	public static void printBitmap(File report) throws IOException, ServiceBitmapException {
		DataInputStream in = new DataInputStream(new FileInputStream(report));
		PrintWriter out = new PrintWriter(System.out, true);
		try {
			String id;
			try {
				id = in.readUTF();
			}
			catch (EOFException | UTFDataFormatException e) {
				id = null;
			}
			if (!REPORT_ID.equals(id) || in.readShort() != 1) {
				throw new ServiceBitmapException(report.getName() + " is no installed software report.");
			}
			out.println("VSE Installed Software Report");
			out.println("  Profile:       " + in.readUTF());
			out.println("  Host:          " + in.readUTF());
			out.println("  Country:       " + in.readUTF());
			out.println("  Customer No.:  " + in.readUTF());
			out.println("  Created:       " + new Date(in.readLong()));
			out.println();
			out.println("Customer information:");
			printList(out, in, "  ");
			out.println();
			int n = in.readInt();
			out.println("Products: " + n);
			out.println(String.format("  %-8s %-11s %-16s %s", "Product", "Installed", "Resides in", "Components"));
			for (int i = 0; i < n; i++) {
				out.print(String.format("  %-8s %-11s %-16s", in.readUTF(), in.readUTF(), in.readUTF()));
				printList(out, in, null);
			}
			out.println();
			n = in.readInt();
			out.println("PTFs: " + n);
			out.println(String.format("  %-8s %-6s %-16s %s", "PTF", "Status", "Component", "Date"));
			for (int i = 0; i < n; i++) {
				out.println(String.format("  %-8s %-6s %-16s %s", in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF()));
			}
			out.println();
			out.println("Additional CLCs:");
			printList(out, in, "  ");
		}
		finally {
			in.close();
		}
	}

	/**
	 * Prints a list of the report: one item a line after the indent, or with no indent all on the
	 * current line.
	 */
	private static void printList(PrintWriter out, DataInputStream in, String indent) throws IOException {
		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			if (indent != null) {
				out.println(indent + in.readUTF());
			}
			else {
				out.print(" " + in.readUTF());
			}
		}
		if (indent == null) {
			out.println();
		}
	}

	private static void writeList(DataOutputStream out, List list) throws IOException {
		out.writeInt(list.size());
		for (Iterator it = list.iterator(); it.hasNext();) {
			out.writeUTF((String) it.next());
		}
	}

	/**
	 * The CLCs of a list, upper-cased.
	 */
	private static List clcList(String list) {
		List clcs = new ArrayList();
		if (list != null) {
			String[] names = list.trim().toUpperCase().split("[\\s,]+");
			for (int i = 0; i < names.length; i++) {
				if (names[i].length() > 0) {
					clcs.add(names[i]);
				}
			}
		}
		return clcs;
	}

	/**
	 * The next line that is no page header, or null at the end.
	 */
	private static String nextLine(BufferedReader in) throws IOException {
		String line = in.readLine();
		while (line != null && (line.indexOf("MSHP-FUNCTION") > -1 || line.indexOf("PRODUCT LIST") > -1)) {
			line = in.readLine();
		}
		return line;
	}

	private static String infoLabel(String line) {
		for (int i = 0; i < INFO_LABELS.length; i++) {
			if (line.indexOf(INFO_LABELS[i]) > -1) {
				return INFO_LABELS[i];
			}
		}
		return null;
	}

	/**
	 * The trimmed text of the columns from .. from+length, as far as the line reaches.
	 */
	private static String field(String line, int from, int length) {
		if (from < 0 || from >= line.length()) {
			return "";
		}
		return line.substring(from, Math.min(from + length, line.length())).trim();
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private void log(String message) {
		if (log != null) {
			log.println(message);
		}
	}
}
