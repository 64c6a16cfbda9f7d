/*
 * Turns each node of a parameter tree into a table of template variables and registers it with the
 * matching client or server information object. The table holds type, length, decimal position and
 * commarea name, plus pieces of generated assembler code. The public factories pick one of four
 * private constructors. Each constructor fills the table, calls addParameter, then walks the
 * node's children, so one call registers a whole subtree. Three static fields carry the top
 * structure's data length, header length and last leaf to that leaf's construction, where the
 * queue-write and container code is emitted. A top structure must therefore be built before its
 * leaves.
 */
package com.ibm.vse.cics2ws.asm;

import com.ibm.vse.cics2ws.Configuration;
import com.ibm.vse.cics2ws.ui.AbstractGUINode;
import com.ibm.vse.cics2ws.ui.MainFrame;
import com.ibm.vse.cics2ws.ui.c2ws.NodeC2ws;
import com.ibm.vse.cics2ws.ui.ws2c.NodeWs2c;
import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.generictypes.AbstractType;
import com.ibm.vse.generictypes.TypeBINARY;
import com.ibm.vse.generictypes.TypeINTEGER;
import com.ibm.vse.generictypes.TypePACKED;
import com.ibm.vse.generictypes.TypeSTRING;
import com.ibm.vse.generictypes.TypeZONED;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * A parameter to the assembler web service
 */
public class WSParameter {

	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	public static final int DIRECTION_IN = 1;
	public static final int DIRECTION_OUT = 2;
	/**
	 * Maps template variable names to the values read back through getValue and hashContainsKey.
	 * Keys set here include param-name, param-count, param-length, decimal-pos, tail, loop,
	 * call-loop, paramLink-name, namespace-ct, all-header, write-tsqueue-entry and
	 * put-parm-to-channel.
	 */
	private final Hashtable<String, String> varMapping = new Hashtable<String, String>();
	private String type;
	/**
	 * Shared by all instances. Only the struct branch of a complex constructor sets it, and both
	 * complex constructors read it, so it keeps the previous top structure's last leaf until
	 * another top structure is built.
	 */
	private static AbstractGUINode lastNode = null;
	/**
	 * Data byte count of the current top structure. On the client side it is the node's own
	 * length; on the server side it is the sum of its simple leaves' lengths.
	 */
	private static int length = 0;
	/**
	 * Header bytes of the current top structure: 40 for each node of its subtree, the node itself
	 * included.
	 */
	private static int headerLength = 0;
	private int inOut;

	/**
	 * Every other constructor chains to this one, so param-name and param-count are always
	 * present.
	 */
	private WSParameter(String paramName, String index) {
		varMapping.put("param-name", paramName);
		varMapping.put("param-count", index);
	}

	public static WSParameter createInputParameterCicsIsServer(NodeC2ws c2wsNode, WSServerInformation wsInformation) {
		return new WSParameter(c2wsNode, WSParameter.DIRECTION_IN, Integer.toString(c2wsNode.getIndex()),
				wsInformation);
	}

	/**
	 * The extra Object argument only selects the complex server constructor overload.
	 */
	public static WSParameter createOutputParameterCicsIsServer(NodeC2ws c2wsNode, WSServerInformation wsInformation) {
		return new WSParameter(c2wsNode, WSParameter.DIRECTION_OUT, Integer.toString(c2wsNode.getIndex()),
				wsInformation, new Object());
	}

	/**
	 * Builds with DIRECTION_OUT and, through the extra Object argument, uses the complex client
	 * constructor. The output factory below is its counterpart, using DIRECTION_IN and the simple
	 * constructor.
	 */
	public static WSParameter createInputParameterCicsIsClient(NodeWs2c wsTreeNode, WSClientInformation wsInformation,
			NodeWs2c root) {
		return new WSParameter(wsTreeNode, WSParameter.DIRECTION_OUT, Integer.toString(wsTreeNode.getIndex()),
				wsInformation, root, new Object());
	}

	public static WSParameter createOutputParameterCicsIsClient(NodeWs2c wsTreeNode, WSClientInformation wsInformation,
			NodeWs2c root) {
		return new WSParameter(wsTreeNode, WSParameter.DIRECTION_IN, Integer.toString(wsTreeNode.getIndex()),
				wsInformation, root);
	}

	/**
	 * Constructor for the case that CICS is the client
	 */
	private WSParameter(NodeWs2c wsTreeNode, int iod, String index, WSClientInformation wsInformation, NodeWs2c root) {
		// A simple node takes its type from checkType and also gets decimal-pos. A complex node
		// becomes "struct" without decimal-pos, so getValue("decimal-pos") returns null for it.
		this(wsTreeNode.getNodeName(), index);
		if (wsTreeNode.isTypeSimple()) {
			this.type = checkType(wsTreeNode);
			String length = String.valueOf(wsTreeNode.getLength());
			this.varMapping.put("param-length", length);
			String decimalPos = String.valueOf(wsTreeNode.getImpliedDecimalPos());
			this.varMapping.put("decimal-pos", decimalPos);
		} else {
			this.type = "struct";
			String length = String.valueOf(wsTreeNode.getLength());
			this.varMapping.put("param-length", length);
		}
		if (wsTreeNode.isTypeSimple()) {
			// A simple node directly under the root's first or second child jumps straight back to
			// INREAD. Any other node gets createTail code that steps through its parent's entries.
			if (wsTreeNode.getParent().equals(root.getChildAt(0)) || wsTreeNode.getParent().equals(root.getChildAt(1))) {
				String tail = "         J INREAD                       LOOP, READ NEXT ENTRY";
				this.varMapping.put("tail", tail);
			} else {
				String tail = createTail(wsTreeNode);
				this.varMapping.put("tail", tail);
			}
		} else {
			String tail = createTail(wsTreeNode);
			this.varMapping.put("tail", tail);
		}
		String commareaName = wsTreeNode.getCommareaName();
		// replace '-' with '_'
		commareaName = commareaName.replace('-', '_');
		this.varMapping.put("paramLink-name", commareaName);
		NodeWs2c parent = (NodeWs2c) wsTreeNode.getParent();
		// A node whose parent has the default type is read by the INREAD loop and needs no loop
		// code of its own. Any other node gets a block whose label matches call-loop: index 7
		// gives call-loop IPARAM7_N, and the loop block starts with IPARAM7_N.
		if (parent.isTypeDefault()) {
			this.varMapping.put("call-loop", "INREAD");
			this.varMapping.put("loop", "*");
		} else {
			this.varMapping.put("call-loop", "IPARAM" + wsTreeNode.getIndex() + "_N");
			String loop = createLoop(wsTreeNode);
			this.varMapping.put("loop", loop);
		}

		// The parameter is registered before its children, so it precedes them in addParameter
		// order.
		this.inOut = iod;
		wsInformation.addParameter(this);
		// Children keep this node's direction; see processChildsCicsIsClient.
		if (wsTreeNode.children().hasMoreElements()) {
			processChildsCicsIsClient(wsTreeNode, iod, wsInformation, root);
		}

	}

	/**
	 * Complex client constructor. It picks a type shape from the node's place in the tree and
	 * records the shared top-structure state. It emits the queue-write and container code only at
	 * the top structure's last leaf.
	 */
	private WSParameter(NodeWs2c wsTreeNode, int iod, String index, WSClientInformation wsInformation, NodeWs2c root,
			Object dummy) {
		this(wsTreeNode.getNodeName(), index);
		// Only the root's first child counts as the top level here. A simple node there keeps its
		// plain type, while a simple node elsewhere gets a struct_ prefix, e.g. struct_int.
		if (wsTreeNode.isTypeSimple() && ((NodeWs2c) wsTreeNode.getParent()).equals(root.getChildAt(0))) {
			this.type = checkType(wsTreeNode);
			String length = String.valueOf(wsTreeNode.getLength());
			this.varMapping.put("param-length", length);
			String decimalPos = String.valueOf(wsTreeNode.getImpliedDecimalPos());
			this.varMapping.put("decimal-pos", decimalPos);
		} else if (wsTreeNode.isTypeSimple()) {
			this.type = "struct_" + checkType(wsTreeNode);
			String length = String.valueOf(wsTreeNode.getLength());
			this.varMapping.put("param-length", length);
		} else if (!((NodeWs2c) wsTreeNode.getParent()).equals(root.getChildAt(0))) {
			this.type = "struct_struct";
			String length = String.valueOf(wsTreeNode.getLength());
			this.varMapping.put("param-length", length);
			int complexNodeCount = 0;
			Enumeration enumeration = wsTreeNode.depthFirstEnumeration();
			while (enumeration.hasMoreElements()) {
				enumeration.nextElement();
				complexNodeCount++;
			}
			// for the namespace info we need the complex type
			String ns_info = wsTreeNode.getType();
			this.varMapping.put("namespace-ct", ns_info);
			String allHeader = String.valueOf((complexNodeCount - 1) * 40);
			this.varMapping.put("all-header", allHeader);
		} else {
			// A complex node directly under the root's first child is a top structure and resets
			// length, headerLength and lastNode for the leaves that follow. With 3 descendants,
			// all-header is 120 and headerLength is 160.
			this.type = "struct";
			String length = String.valueOf(wsTreeNode.getLength());
			this.varMapping.put("param-length", length);
			int complexNodeCount = 0;
			Enumeration enumeration = wsTreeNode.depthFirstEnumeration();
			while (enumeration.hasMoreElements()) {
				enumeration.nextElement();
				complexNodeCount++;
			}
			String ns_info = wsTreeNode.getNodeName();
			this.varMapping.put("namespace-ct", ns_info);
			String allHeader = String.valueOf((complexNodeCount - 1) * 40);
			this.varMapping.put("all-header", allHeader);

			// for top node, compute length for container
			headerLength = complexNodeCount * 40;

			WSParameter.length = wsTreeNode.getLength();
			lastNode = (NodeWs2c) wsTreeNode.getLastLeaf();
		}
		// Only the node whose index equals the last leaf's index gets real code: a WRITEQ TS and a
		// PUT CONTAINER sized length + headerLength. All other nodes get '*'. lastNode is null
		// until the first top structure is built.
		if (lastNode == null || wsTreeNode == null || lastNode.getIndex() != wsTreeNode.getIndex()) {
			this.varMapping.put("write-tsqueue-entry", "*");
			this.varMapping.put("put-parm-to-channel", "*");
		} else {
			this.varMapping.put("write-tsqueue-entry", writeTSQueueEntryClient(length, headerLength));
			this.varMapping.put("put-parm-to-channel", putParamToChannelClient(length, headerLength));
		}

		String commareaName = wsTreeNode.getCommareaName();
		// replace '-' with '_'
		commareaName = commareaName.replace('-', '_');
		this.varMapping.put("paramLink-name", commareaName);

		this.inOut = iod;
		wsInformation.addParameter(this);

		// The node is marked before its children are visited, so a node that
		// processChildsCicsIsClient reaches again is not expanded twice. IN children go through
		// the simple constructor, and OUT children come back through this one.
		if (!wsTreeNode.isAdded()) {
			wsTreeNode.setAdded(true);
			Enumeration enumeration = wsTreeNode.children();
			while (enumeration.hasMoreElements()) {
				NodeWs2c n = (NodeWs2c) enumeration.nextElement();

				if (iod == WSParameter.DIRECTION_IN) {
					createOutputParameterCicsIsClient(n, wsInformation, root);
				} else {
					createInputParameterCicsIsClient(n, wsInformation, root);
				}
			}
		}
	}

	/**
	 * Constructor for the case that CICS is the service provider
	 */
	private WSParameter(NodeC2ws c2wsNode, int iod, String index, WSServerInformation wsInformation) {
		// Field nodes take their type from getTypeForAbstractType, which also sets decimal-pos.
		// Other nodes become "struct" and use the abstract node's length.
		this(c2wsNode.getNodeName(), index);
		AbstractNode node = c2wsNode.getAbstractNode();
		if (node instanceof Field) {
			Field field = (Field) node;
			this.type = getTypeForAbstractType((AbstractType) field.getDataType(), field.getLength());
			String length = String.valueOf(field.getLength());
			this.varMapping.put("param-length", length);
		} else {
			this.type = "struct";
			String length = String.valueOf(node.getLength());
			this.varMapping.put("param-length", length);
		}
		// A simple node whose parent has the default type jumps back to INREAD. Any other node
		// steps through its parent with createTail.
		if (c2wsNode.isTypeSimple() && ((NodeC2ws) c2wsNode.getParent()).isTypeDefault()) {
			String tail = "         J INREAD                       LOOP, READ NEXT ENTRY";
			this.varMapping.put("tail", tail);
		} else {
			String tail = this.createTail(c2wsNode);
			this.varMapping.put("tail", tail);
		}
		// Unlike the client side, the commarea name comes from the underlying abstract node's
		// name.
		String commareaName = c2wsNode.getAbstractNode().getName();
		// replace '-' with '_'
		commareaName = commareaName.replace('-', '_');
		this.varMapping.put("paramLink-name", commareaName);
		NodeC2ws parent = (NodeC2ws) c2wsNode.getParent();
		if (parent.isTypeDefault()) {
			this.varMapping.put("call-loop", "INREAD");
			this.varMapping.put("loop", "*");
		} else {
			this.varMapping.put("call-loop", "IPARAM" + c2wsNode.getIndex() + "_N");
			String loop = this.createLoop(c2wsNode);
			this.varMapping.put("loop", loop);
		}

		this.inOut = iod;
		wsInformation.addParameter(this);
		// Only type-node children are created, by processChildsCicsIsServer, and they keep the
		// same direction.
		if (c2wsNode.children().hasMoreElements()) {
			processChildsCicsIsServer(c2wsNode, iod, wsInformation);
		}

	}

	/**
	 * Constructor for the case that CICS is the service provider with complex parameters
	 */
	private WSParameter(NodeC2ws c2wsNode, int iod, String index, WSServerInformation wsInformation, Object dummy) {
		// Mirrors the complex client constructor, but it decides the top level from the parent's
		// default or complex type rather than from the root's first child.
		this(c2wsNode.getNodeName(), index);
		AbstractNode node = c2wsNode.getAbstractNode();

		if (node instanceof Field && ((NodeC2ws) c2wsNode.getParent()).isTypeDefault()) {
			Field field = (Field) node;
			this.type = getTypeForAbstractType((AbstractType) field.getDataType(), field.getLength());
			String length = String.valueOf(node.getLength());
			this.varMapping.put("param-length", length);
		} else if (node instanceof Field) {
			Field field = (Field) node;
			String type = getTypeForAbstractType((AbstractType) field.getDataType(), field.getLength());
			this.type = "struct_" + type;
			String length = String.valueOf(node.getLength());
			this.varMapping.put("param-length", length);
		} else if (((NodeC2ws) c2wsNode.getParent()).isTypeComplex()) {
			this.type = "struct_struct";
			String length = String.valueOf(node.getLength());
			this.varMapping.put("param-length", length);
			int countNodes = 0;
			Enumeration enumeration = c2wsNode.depthFirstEnumeration();
			while (enumeration.hasMoreElements()) {
				enumeration.nextElement();
				countNodes++;
			}

			String ns_info = c2wsNode.getNodeName();
			this.varMapping.put("namespace-ct", ns_info);

			String allHeader = String.valueOf((countNodes - 1) * 40);
			this.varMapping.put("all-header", allHeader);

		} else {
			// Top structure: param-length and the shared length are the sum of its simple
			// descendants' lengths, not the node's own length. Leaves of 4 and 10 bytes give
			// countNodes 3, all-header 80 and headerLength 120, and the last leaf emits
			// =Y(14+120).
			this.type = "struct";

			int countNodes = 0;
			int countLeafs = 0;
			Enumeration enumeration = c2wsNode.depthFirstEnumeration();
			while (enumeration.hasMoreElements()) {
				NodeC2ws n = (NodeC2ws) enumeration.nextElement();
				countNodes++;
				if (n.isTypeSimple()) {
					countLeafs = countLeafs + n.getAbstractNode().getLength();
				}
			}
			String ns_info = c2wsNode.getNodeName();
			this.varMapping.put("namespace-ct", ns_info);

			String allHeader = String.valueOf((countNodes - 1) * 40);
			this.varMapping.put("all-header", allHeader);

			headerLength = countNodes * 40;
			length = countLeafs;
			String length_str = String.valueOf(countLeafs);
			this.varMapping.put("param-length", length_str);

			lastNode = (NodeC2ws) c2wsNode.getLastLeaf();
		}

		// Emit only at the last leaf of the current top structure; every other node gets '*'.
		if (lastNode == null || c2wsNode == null || lastNode.getIndex() != c2wsNode.getIndex()) {
			this.varMapping.put("write-tsqueue-entry", "*");
			this.varMapping.put("put-parm-to-channel", "*");
		} else {
			this.varMapping.put("write-tsqueue-entry", writeTSQueueEntryServer(length, headerLength));
			this.varMapping.put("put-parm-to-channel", putParamToChannelServer(length, headerLength));
		}

		String commareaName = c2wsNode.getAbstractNode().getName();
		// replace '-' with '_'
		commareaName = commareaName.replace('-', '_');
		this.varMapping.put("paramLink-name", commareaName);

		this.inOut = iod;
		wsInformation.addParameter(this);
		// Every child is created directly, not only type nodes, with the factory that keeps the
		// direction. IN uses the simple constructor and OUT uses this one.
		if (!c2wsNode.isAdded()) {
			c2wsNode.setAdded(true);
			Enumeration enumeration = c2wsNode.children();
			while (enumeration.hasMoreElements()) {
				NodeC2ws n = (NodeC2ws) enumeration.nextElement();

				if (iod == WSParameter.DIRECTION_IN) {
					createInputParameterCicsIsServer(n, wsInformation);
				} else {
					createOutputParameterCicsIsServer(n, wsInformation);
				}
			}
		}
	}

	/**
	 * Maps a data type and byte length to a type name. Integers map by size: 1, 2, 4 and 8 bytes
	 * give byte, short, int and long, and any other size, e.g. 3, falls through to "string".
	 * Packed decimals return "decimal" early, with decimal-pos set to the implied position and a
	 * negative one clamped to 0. The other paths set decimal-pos to "0" if it is absent.
	 */
	private String getTypeForAbstractType(AbstractType dataType, int length) {
		String type = null;
		if (dataType instanceof TypeINTEGER) {
			if (length == 1) {
				type = "byte";
			} else if (length == 2) {
				type = "short";
			} else if (length == 4) {
				type = "int";
			} else if (length == 8) {
				type = "long";
			}
		} else if (dataType instanceof TypeBINARY) {
			type = "base64Binary";
		} else if (dataType instanceof TypePACKED) {
			TypePACKED tP = (TypePACKED) dataType;
			if (tP.getImpliedDecimalPos() < 0) {
				this.varMapping.put("decimal-pos", "0");
				return "decimal";
			}
			this.varMapping.put("decimal-pos", String.valueOf(tP.getImpliedDecimalPos()));
			return "decimal";
		} else if (dataType instanceof TypeSTRING) {
			type = "string";
		} else if (dataType instanceof TypeZONED) {
			type = "string";
		}
		if (this.varMapping.get("decimal-pos") == null) {
			this.varMapping.put("decimal-pos", "0");
		}
		if (type != null) {
			return type;
		} else {
			return "string";
		}

	}

	/**
	 * True if this parameter object has the specified data attribute
	 * 
	 * @param varName
	 *            the attribute name
	 * @return TRUE if the attribute was found
	 */
	public boolean hashContainsKey(Object varName) {
		// Hashtable rejects a null key with NullPointerException.
		return this.varMapping.containsKey(varName);

	}

	/**
	 * Returns the value of a hashtable key
	 */
	public String getValue(String key) {
		// Returns null for a key this parameter never set, e.g. decimal-pos on a complex client
		// node.
		return this.varMapping.get(key);
	}

	/**
	 * Returns the data type for the variable
	 */
	public String getType() {
		// A name from checkType or getTypeForAbstractType, possibly prefixed with struct_, or
		// "struct" or "struct_struct".
		return this.type;
	}

	/**
	 * Returns INOUT with value Parameter.DIRECTION_IN or Parameter.DIRECTION_OUT
	 * 
	 * @return direction
	 */
	public int getDirection() {
		return inOut;
	}

	/**
	 * Traverses the tree recursively to find child parameters
	 * 
	 * @param wsTreeNode
	 * @param inOut
	 * @param wsInformation
	 */
	private static void processChildsCicsIsServer(NodeC2ws wsTreeNode, int inOut, WSServerInformation wsInformation) {
		// Visits descendants depth first. Only type nodes not yet added are created, and each is
		// marked added afterwards.
		Enumeration enumChilds = wsTreeNode.children();
		while (enumChilds.hasMoreElements()) {
			NodeC2ws child = (NodeC2ws) enumChilds.nextElement();
			if (child.isTypeNode() && !child.isAdded()) {
				WSParameter param;
				if (inOut == WSParameter.DIRECTION_IN) {
					param = WSParameter.createInputParameterCicsIsServer(child, wsInformation);
				} else {
					param = WSParameter.createOutputParameterCicsIsServer(child, wsInformation);
				}
				wsInformation.addParameter(param);
				child.setAdded(true);
			}
			// Recursion continues into any node with children, type node or not, so type nodes
			// below plain nodes are still found.
			if (child.children().hasMoreElements()) {
				WSParameter.processChildsCicsIsServer(child, inOut, wsInformation);
			}
		}
	}

	/**
	 * Traverses the tree recursively to find child parameters
	 * 
	 * @param wsTreeNode
	 * @param inOut
	 * @param wsInformation
	 * @param root
	 */
	private static void processChildsCicsIsClient(NodeWs2c wsTreeNode, int inOut, WSClientInformation wsInformation,
			NodeWs2c root) {
		Enumeration enumChilds = wsTreeNode.children();
		while (enumChilds.hasMoreElements()) {
			NodeWs2c child = (NodeWs2c) enumChilds.nextElement();
			if (child.isTypeNode() && !child.isAdded()) {
				// Keeps the direction: IN children use the output factory, which builds with
				// DIRECTION_IN.
				if (inOut == WSParameter.DIRECTION_IN) {
					WSParameter.createOutputParameterCicsIsClient(child, wsInformation, root);
				} else {
					WSParameter.createInputParameterCicsIsClient(child, wsInformation, root);
				}

				child.setAdded(true);
			}
			if (child.children().hasMoreElements()) {
				WSParameter.processChildsCicsIsClient(child, inOut, wsInformation, root);
			}
		}

	}

	/**
	 * Builds the loop block for a node under a non-default parent. It saves R5 in R7 and loads the
	 * parent's pointer and length. It subtracts HBLCKLEN from the length, adds it to the pointer
	 * and stores both back. It then restores R5 and jumps to the parent's loop label. Node 5 under
	 * parent 2 gives label IPARAM5_N and uses IP2_PTR, IP2_LEN and IP2_L.
	 */
	private String createLoop(AbstractGUINode aNode) {
		int nodeIndex = aNode.getIndex();
		AbstractGUINode parent = (AbstractGUINode) aNode.getParent();
		int parentIndex = parent.getIndex();
		StringBuilder builder = new StringBuilder();
		builder.append("IPARAM").append(nodeIndex).append("_N DS 0H\n");
		builder.append("         LR  R7,R5                      SAVE R5 IN R7\n");
		builder.append("         L   R5,IP").append(parentIndex).append("_PTR    GET PTR\n");
		builder.append("         L   R6,IP").append(parentIndex).append("_LEN\n");
		builder.append("         S   R6,HBLCKLEN                SUBTRACE LENTH OF ITEM\n");
		builder.append("         ST  R6,IP").append(parentIndex).append("_LEN    SAVE LENGTH OF PARAM\n");
		builder.append("         A   R5,HBLCKLEN                ADD LENGTH OF ITEM TO R5\n");
		builder.append("         ST  R5,IP").append(parentIndex).append("_PTR    SAVE PTR OF PARAM\n");
		builder.append("         LR  R5,R7                      RESTORE R5\n");
		builder.append("         J   IP").append(parentIndex).append("_L        LOOP, READ NEXT ENTRY");
		return builder.toString();
	}

	/**
	 * Same stepping as createLoop, but it advances R5 in place with no label and no save. The last
	 * line has no trailing newline.
	 */
	private String createTail(AbstractGUINode aNode) {
		AbstractGUINode parent = (AbstractGUINode) aNode.getParent();
		int parentIndex = parent.getIndex();
		StringBuilder builder = new StringBuilder();
		builder.append("         L   R6,IP").append(parentIndex).append("_LEN\n");
		builder.append("         S   R6,HBLCKLEN                SUBTRACE LENTH OF ITEM\n");
		builder.append("         ST  R6,IP").append(parentIndex).append("_LEN                 SAVE LENGTH OF PARAM\n");
		builder.append("         A   R5,HBLCKLEN                ADD LENGTH OF ITEM TO R5\n");
		builder.append("         ST  R5,IP").append(parentIndex).append("_PTR                 SAVE PTR OF PARAM\n");
		builder.append("         J   IP").append(parentIndex).append("_L                     LOOP, READ NEXT ENTRY");
		return builder.toString();
	}

	/**
	 * BLOCKLEN is set from a halfword Y literal of data length plus header length, e.g.
	 * =Y(14+120). The WRITEQ goes to SINQUNM, and any response other than NORMAL branches to
	 * PUTERR. The X at the end of each padded line is the assembler continuation mark, so the
	 * padding must keep it in place.
	 */
	private String writeTSQueueEntryClient(int length, int header_length) {
		StringBuilder builder = new StringBuilder();
		builder.append("         MVC  BLOCKLEN,=Y(").append(length).append("+").append(header_length).append(")\n");
		builder.append("         EXEC CICS WRITEQ TS QUEUE(SINQUNM)                            X\n");
		builder.append("                   FROM(OUTPARM) LENGTH(BLOCKLEN)                      X\n");
		builder.append("                   RESP(RESP) RESP2(RESP2)\n");
		builder.append("         CLC RESP,DFHRESP(NORMAL)       WAS WRITEQ SUCCESSFUL ?\n");
		builder.append("         JNE PUTERR                     NO, ERROR\n");
		return builder.toString();
	}

	/**
	 * Increments the parameter count through INCPCNT, then puts OUTPARM into container CONTNAME on
	 * CHANNAME, with FLENGTH taken from a fullword A literal. The text is identical to
	 * putParamToChannelServer.
	 */
	private String putParamToChannelClient(int length, int header_length) {
		StringBuilder builder = new StringBuilder();
		builder.append("         JAS R7,INCPCNT                 INCREMENT PARMCNT BY 1\n");
		builder.append("*\n");
		builder.append("         MVC  BLOCKLEN,=A(").append(length).append("+").append(header_length).append(")\n");
		builder.append("         EXEC CICS PUT CONTAINER(CONTNAME) BIT                         X\n");
		builder.append("                   CHANNEL(CHANNAME)                                   X\n");
		builder.append("                   FROM(OUTPARM) FLENGTH(BLOCKLEN)                     X\n");
		builder.append("                   RESP(RESP) RESP2(RESP2)\n");
		builder.append("         CLC RESP,DFHRESP(NORMAL)       WAS PUT CONTAINER SUCCESSFUL ?\n");
		builder.append("         JNE PUTERR                     NO, ERROR\n");
		return builder.toString();
	}

	/**
	 * Differs from the client version only in writing to SOUTQUNM.
	 */
	private String writeTSQueueEntryServer(int length, int header_length) {
		StringBuilder builder = new StringBuilder();
		builder.append("         MVC  BLOCKLEN,=Y(").append(length).append("+").append(header_length).append(")\n");
		builder.append("         EXEC CICS WRITEQ TS QUEUE(SOUTQUNM)                           X\n");
		builder.append("                   FROM(OUTPARM) LENGTH(BLOCKLEN)                      X\n");
		builder.append("                   RESP(RESP) RESP2(RESP2)\n");
		builder.append("         CLC RESP,DFHRESP(NORMAL)       WAS WRITEQ SUCCESSFUL ?\n");
		builder.append("         JNE PUTERR                     NO, ERROR\n");
		return builder.toString();
	}

	private String putParamToChannelServer(int length, int header_length) {
		StringBuilder builder = new StringBuilder();
		builder.append("         JAS R7,INCPCNT                 INCREMENT PARMCNT BY 1\n");
		builder.append("*\n");
		builder.append("         MVC  BLOCKLEN,=A(").append(length).append("+").append(header_length).append(")\n");
		builder.append("         EXEC CICS PUT CONTAINER(CONTNAME) BIT                         X\n");
		builder.append("                   CHANNEL(CHANNAME)                                   X\n");
		builder.append("                   FROM(OUTPARM) FLENGTH(BLOCKLEN)                     X\n");
		builder.append("                   RESP(RESP) RESP2(RESP2)\n");
		builder.append("         CLC RESP,DFHRESP(NORMAL)       WAS PUT CONTAINER SUCCESSFUL ?\n");
		builder.append("         JNE PUTERR                     NO, ERROR\n");
		return builder.toString();
	}

	/**
	 * Returns the node's type when Configuration supports it. Otherwise it shows a modal warning
	 * dialog on the main frame, which blocks until dismissed, and falls back to "string".
	 */
	private String checkType(AbstractGUINode c2wsNode) {
		String str = c2wsNode.getType();
		Configuration conf = Configuration.getInstance();
		if (conf.isTypeSupported(str)) {
			return str;
		}

		JOptionPane.showMessageDialog(MainFrame.getInstance(), "Unknown type of node: '" + c2wsNode.getNodeName()
				+ "', changing type to 'string'.", "Warning", JOptionPane.WARNING_MESSAGE);
		return "string";
	}

}
