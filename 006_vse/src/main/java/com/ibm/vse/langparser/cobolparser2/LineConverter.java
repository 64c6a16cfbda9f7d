package com.ibm.vse.langparser.cobolparser2;

import com.ibm.vse.genericnodes.AbstractNode;
import com.ibm.vse.genericnodes.Field;
import com.ibm.vse.genericnodes.FieldValue;
import com.ibm.vse.genericnodes.FixRepeatGroup;
import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.IGenericNodesFactory;
import com.ibm.vse.genericnodes.RedefinesGroup;
import com.ibm.vse.genericnodes.RootGroup;
import com.ibm.vse.genericnodes.VariableRepeatGroup;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Builds the node tree from a list of ParserData entries. redefineGroups is filled by buildTree
 * and never cleared, so it keeps the entries of earlier convertParserData calls on the same
 * instance.
 */
public class LineConverter {

  public static final String copyright_notice = "Licensed Materials - "
  +  "Property of Examplesoft 5686-CF8 "
  +  "(C) Copyright Examplesoft 2006  "
  +  "All Rights Reserved. "
  +  "US Government Users Restricted Rights "
  +  "- Use, duplication or disclosure "
  +  "restricted by GSA ADP Schedule "
  +  "Contract with Examplesoft.";
  
  /**
   * The redefines groups of the RootGroup.
   * The Key is the name of the group, the VALUE is the RedefinesGroup.
   * When a field points with a RedefinesTarget to a RedifineGroup, 
   * the new field needs to be a children of the RedifineGroup.
   */
  Hashtable redefineGroups = new Hashtable();
  
  /**
   * Convert the parser data structure into a tree of field and group nodes.
   * @param parserDataList list of ParserData elements
   * @param rootGroupName name of the root group
   * @param nodeFactory factory creating the nodes
   * @return the root group of the built tree
   */
  public RootGroup convertParserData( List /* of ParserData */ parserDataList,
                  String rootGroupName,
                  IGenericNodesFactory nodeFactory ) throws Throwable {

    RootGroup root = nodeFactory.getRootGroupInstance();
    root.setName(rootGroupName);
    root.setOffset(0);
    
    // Identify the redefined fields.
    markRedefinedFields(parserDataList);
    
    // Convert OCCURS and REDEFINES fields
    List containerList = convertImplicitGroups(parserDataList);
    
    // Build the tree structure on top of the list of nodes.

    // Move the elements into a stack
    Stack aStack = new Stack();
    // Pushing in reverse leaves the first list entry on top, so buildTree pops the entries in
    // their original order.
    for (int i=containerList.size()-1; i >= 0; i--) {
      aStack.push( containerList.get(i));
    }

    // The level of the first entry sets the depth of the root's children. An empty list makes peek
    // throw EmptyStackException. Lengths must be computed on the finished tree and before the
    // offsets, which read getLength.
    buildTree(aStack, root, ((ParserData) aStack.peek()).getDataLevel(), nodeFactory);
    
    // Compute the minimum possible length for each field and group.
    computeKnownLengths(root);
    
    // Compure the offset for fields and groups to know where in the file
    // the value is located.
    computeOffsets(root);
    
    
    return root;
  }

  /**
   * Sets each child's offset relative to its parent group. After a variable-length sibling, the
   * offset is relative to that sibling's end instead. Example: child lengths 4, -1, 2, 3 give
   * offsets 0, 4, 0, 2, and the last two are relative to the second child.
   */
  private void computeOffsets(Group group) {
    int currentOffset = 0;
    AbstractNode lastVariableNode = null;
    
    // For all children compute the relativie offset within the parent-group
    // and the last variable length node the offset is relative to.
    for (Enumeration children = group.children() ; children.hasMoreElements();) {
      Object obj = children.nextElement();
      AbstractNode node = (AbstractNode) obj;

      // Groups inside a RedefinesGroup overlay the same storage, so each starts at 0. buildTree
      // only adds groups to a RedefinesGroup.
      if (node instanceof Group && node.getParent() != null && node.getParent() instanceof RedefinesGroup) {
        // Special case: Each group inside a redefines group starts at offset 0.
        node.setOffset(0);
        node.setOffsetRelativToEndOfField(null);
      }
      else {
        // The offset is relative to the offset of the parent-group.
        node.setOffset( currentOffset);
        node.setOffsetRelativToEndOfField(lastVariableNode);
      }
      
      // Compute the offset of the next node.
      int len = node.getLength();
      // A negative length marks a variable-length node, so later siblings can only be placed
      // relative to its end.
      if (len < 0 ) {
        // Offset calculations ends after a variable length element.
        currentOffset = 0;
        lastVariableNode = node;
      }
      else {
        currentOffset += len;
      }
      
      // If the node is a group itself, descend recursive
      if (node instanceof Group) {
        computeOffsets( (Group) node);
      }
    }
  }

  /**
   * Works post-order, so child groups get their length first. A RedefinesGroup takes its largest
   * child, and a FixRepeatGroup multiplies its sum by the repeat count. Any variable child, or a
   * VariableRepeatGroup, gives -1. Example: groups of 4 and 6 in a RedefinesGroup give 6, and
   * children of 3 and 2 repeated 10 times give 50.
   */
  private void computeKnownLengths(Group group) {
    boolean redefined = false;
    if (group instanceof RedefinesGroup) {
      redefined = true;
    }
    
    // For all children compute the max length and compute if the node lenght is known -
    // if the lenght is not known compute the length based on the children.
    int len = 0;
    boolean  variableLength = false;
    for (Enumeration children = group.children() ; children.hasMoreElements() ;) {
      Object obj = children.nextElement();
      if (obj instanceof Group) {
        Group subGroup = (Group) obj;
        
        computeKnownLengths(subGroup);
        int l = subGroup.getLength();
        // One variable-length child makes the whole group variable, and the sum is then discarded.
        if (l < 0) {
          variableLength = true;
        }
        else {
        
          if (redefined) {
            if (len < subGroup.getLength()) {
              len = subGroup.getLength();
            }
          }
          else {
            len += subGroup.getLength();
          }
        }
      }
      else {
        // Fields are always summed, also inside a RedefinesGroup. This holds because buildTree
        // puts only groups there.
        Field field = (Field) obj;
        len += field.getLength();
      }
    }
    
    if (group instanceof FixRepeatGroup) {
      FixRepeatGroup group2 = (FixRepeatGroup) group;
      len *= group2.getRepeatCount();
    }
    else if (group instanceof VariableRepeatGroup) {
      // variable lenght because of repeat count field.
      variableLength = true;
    }
    
    if (variableLength) {
      group.setLength(-1);
    }
    else {
      group.setLength(len);
    }
    
  }

  /**
   * Build the root tree on top of a plain node stack.
   * 
   * @param stack stack of ParserData elements.
   * @param parent group the elements are added to.
   * @param mindepth minimum data level of the elements added to the parent.
   * @param nodeFactory factory creating the nodes
   */
  private void buildTree(Stack stack, Group parent, int mindepth, IGenericNodesFactory nodeFactory) throws Exception {

    // Each call takes entries while their level is at least mindepth. A lower level ends the call,
    // so that entry is added to an outer parent. Example: 02 A, 03 B, 03 C, 02 D puts B and C
    // under A and D beside A.
    while ( !stack.empty()) {
      ParserData peek = (ParserData) stack.peek();
      if (mindepth > peek.getDataLevel()) {
        // Leave the recursion and return the parent where the next element in the stack is added.
        break;
      }
      else {
        // Add the next element to the parent.
        stack.pop();
      }

      if (peek.isVariableOccurs()) {
        VariableRepeatGroup vrg = nodeFactory.getVariableRepeatGroupInstance();
        vrg.setName(peek.getDataName());
        // The count field is searched in the tree built so far, so it must come before the OCCURS
        // entry, or this throws.
        Field occurCountField = findOccursCountField(parent.getRootGroup(), peek.getOccursCountField());
        if (occurCountField  == null) {
          throw new Exception("Error: occurs count field could not be found: " +peek.getOccursCountField());
        }
        vrg.setRepeatCountField( occurCountField);
        vrg.setMaxRepeatCount( peek.getMaxOccursCount());
        vrg.setDescription(peek.getCobolLine());
        parent.add(vrg);
        

        // The next entry becomes the first child whatever its level, and its level (for a level-88
        // condition, the level of the entry after it) sets the depth for the remaining children.
        if ( !stack.empty()) {
          buildTree( stack, vrg, ((ParserData) stack.peek()).getDataLevel() , nodeFactory);
        }
      }
      else if (peek.isFixOccurs()) {
        FixRepeatGroup frg = nodeFactory.getFixRepeatGroupInstance();
        frg.setName(peek.getDataName());
        frg.setRepeatCount( peek.getFixOccursCount());
        frg.setDescription(peek.getCobolLine());
        parent.add(frg);
        

        if ( !stack.empty()) {
          buildTree( stack, frg, ((ParserData) stack.peek()).getDataLevel() , nodeFactory);
        }
      }

      else if (peek.isRedefined()) {
        // The redefined item is wrapped in a RedefinesGroup registered under the item's name.
        // Later REDEFINES entries are added to this wrapper as sibling groups. A second item with
        // the same name replaces the registration.
        RedefinesGroup redefineGroup = nodeFactory.getRedefinesGroupInstance();

        redefineGroup.setName("REDEFINES-GROUP");
        
        parent.add(redefineGroup);
        redefineGroups.put( peek.getDataName(), redefineGroup);

        Group group = nodeFactory.getGroupInstance();

        group.setName(peek.getDataName());
        group.setDescription(peek.getCobolLine());
        redefineGroup.add(group);
          
        if ( !stack.empty()) {
          buildTree( stack, group, ((ParserData) stack.peek()).getDataLevel() , nodeFactory);
        }
      }
      else if (peek.getRedefinesTarget() != null) {
        
        // Change the parent, for the case it points to a redifies group.
        RedefinesGroup redefinesTarget = (RedefinesGroup) redefineGroups.get(peek.getRedefinesTarget());
        // The target is looked up by the name resolved in markRedefinedFields, and it must already
        // be built. The new group goes into the target's wrapper, not into parent.
        if ( redefinesTarget == null) {
          throw new Exception("Error: the redefined item could not be found: " + peek.getRedefinesTarget());
        }
        
        Group group = nodeFactory.getGroupInstance();

        group.setName(peek.getDataName());
        group.setDescription(peek.getCobolLine());
        redefinesTarget.add(group);
          
        if ( !stack.empty()) {
          buildTree( stack, group, ((ParserData) stack.peek()).getDataLevel() , nodeFactory);
        }
      }
      else if (peek.isGroup()) {
        
        
        Group group = nodeFactory.getGroupInstance();

        group.setName(peek.getDataName());
        group.setDescription(peek.getCobolLine());
        parent.add(group);
          
        if ( !stack.empty()) {
          buildTree( stack, group, ((ParserData) stack.peek()).getDataLevel() , nodeFactory);
        }
      }
      else if (peek.getDataLevel() == 88) {
        FieldValue fieldValue = nodeFactory.getFieldValueInstance();
        fieldValue.setName(peek.getDataName());
        fieldValue.setValue(peek.getDataValue());
        fieldValue.setDescription(peek.getCobolLine());
        parent.getRootGroup().addFieldValue(fieldValue);
        // A condition right after its group gave the depth; the group's children set it instead.
        if (mindepth == 88 && !stack.empty()) mindepth = ((ParserData) stack.peek()).getDataLevel();
      }
      else {
        Field field = nodeFactory.getFieldInstance();

        field.setName(peek.getDataName());
        field.setDataType(peek.getDataType());
        field.setLength(peek.getLength());
        field.setDescription(peek.getCobolLine());
        field.setValue(peek.getDataValue());
        parent.add(field);
      }
    }
  }


  
  /**
   * Returns the first field whose name matches exactly, case-sensitive, or null if none does.
   */
  private Field findOccursCountField(RootGroup root, String occursCountField) {
    // Walk the depth-first list from the root and find the field with the given name.
    for (Enumeration enumer = root.depthFirstEnumeration(); enumer.hasMoreElements();) {
      Object node = enumer.nextElement();
      if (node instanceof Field) {
        Field field = (Field) node;
        if ( field.getName().equals(occursCountField) ) {
          return field;
        }
        
      }

    }
    return null;
  }

  /**
   * Add the container fields.
   * If a field is a OCCURS than use the name of the OCCURS Container-Field 
   * as Name for the Parser Data Element and the in the subgroup named -OCCURS
   * Add the new names as ParserDataElement into the name list.
   * E.g. adds the Group 'TABLE-OCCURS' between TABLE and TABLE-FIELD:
   * 
   * <PRE>
   * 02 TABLE OCCURS 10
   *    03 TABLE-FIELD
   *       04 FLD-1
   * </PRE>
   * 
   * If an elementary field is a REDEFINES or is redefined, a container group with
   * the name of the field is added and the field itself is renamed with a -FIELD suffix:
   * <PRE>
   * 02 APPB0000-PGM-NAME     REDEFINES APPB0000-NAME-CHK PIC 9(4).
   *    04 APPB0000-PGM-NAME-FIELD
   * </PRE>
   * 
   * If OCCURS and REDEFINES are given both container fields are added the
   * '-OCCURS' container is added as first and the field is renamed.
   * 
   * @param list
   */
  private List convertImplicitGroups(List /* ParserField */ list) {
    
    // Returns a new list, but renames and re-levels the ParserData objects of the input list in
    // place.
    ArrayList result = new ArrayList();
    
    for (int i = 0; i < list.size(); i++) {
      ParserData field = ((ParserData) list.get(i));

      // True when the entry takes part in a REDEFINES, as redefiner or as redefined, and also has
      // an OCCURS clause.
      if ( (!(field.getRedefinesTarget() == null && !field.isRedefined()))
          && (field.isFixOccurs() || field.isVariableOccurs()) ) {
        
        // Add the container fields for occurs
        ParserData containerElement = new ParserData();
        // The container keeps the REDEFINES role but not the OCCURS. buildTree checks OCCURS
        // first, so it builds this container as a redefines group.
        containerElement.setDataLevel(field.getDataLevel());
        containerElement.setDataName( field.getDataName());
        containerElement.setOriginalLinenumber(field.getOriginalLinenumber());
        containerElement.setCobolLine(field.getCobolLine());
        containerElement.setRedefinesTarget(field.getRedefinesTarget());
        containerElement.setRedefined(field.isRedefined());
        result.add( containerElement);
        
        // Container Field: OCCURS 
        {
          ParserData occursElement = new ParserData();
          // Example: TABLE at level 02 with OCCURS becomes TABLE (02), TABLE-OCCURS (04) and, for
          // an elementary item, TABLE-FIELD (06).
          occursElement.setDataLevel(field.getDataLevel()+ 2);
          occursElement.setDataName(field.getDataName()+"-OCCURS");
          occursElement.setOriginalLinenumber(field.getOriginalLinenumber());
          occursElement.setCobolLine(field.getCobolLine());
          occursElement.setRedefined(field.isRedefined());
          // The OCCURS data moves to the new element and is reset on the original, so only one
          // repeat group is built.
          if (field.isFixOccurs()) {
            occursElement.setFixOccurs(field.getFixOccursCount());
            field.setFixOccurs(-1);
          }
          else {
            occursElement.setVariableOccurs(field.getOccursCountField(), field.getMaxOccursCount());
            field.setVariableOccurs(null,-1);
          }
          result.add( occursElement);
        }

        // Only an elementary field is kept below the containers.
        if (field.getDataType() != null) {
          // Only the container keeps the REDEFINES role.
          field.setRedefinesTarget(null);
          field.setRedefined(false);
          field.setDataLevel(field.getDataLevel()+4);
          // Names are checked against the input list, case-insensitively.
          field.setDataName(ensureUniqueName(field.getDataName()+"-FIELD", list));
          result.add( field);
        }
      }
      else if (field.getDataType() != null && (field.getRedefinesTarget() != null || field.isRedefined())) {
        
        // REDEFINES Container
        {
          ParserData containerElement = new ParserData();
          containerElement.setDataLevel(field.getDataLevel());
          containerElement.setDataName(field.getDataName());
          containerElement.setOriginalLinenumber(field.getOriginalLinenumber());
          containerElement.setCobolLine(field.getCobolLine());
          containerElement.setRedefinesTarget(field.getRedefinesTarget());
          containerElement.setRedefined(field.isRedefined());
          result.add(containerElement);
        }
          
        field.setRedefinesTarget(null);
        field.setRedefined(false);
        // The container stays at the field's level, and the field moves two levels below it.
        field.setDataLevel(field.getDataLevel()+2);
        field.setDataName(ensureUniqueName(field.getDataName()+"-FIELD", list));
        result.add(field);
      }
      
      else if (field.getDataType() != null && (field.isFixOccurs() || field.isVariableOccurs())) {
        
        // OCCURS Container
        {
          ParserData containerElement = new ParserData();
          containerElement.setDataLevel(field.getDataLevel());
          containerElement.setDataName(field.getDataName());
          containerElement.setOriginalLinenumber(field.getOriginalLinenumber());
          containerElement.setCobolLine(field.getCobolLine());
          containerElement.setRedefined(field.isRedefined());
          // The container carries the OCCURS, so buildTree makes it a repeat group with the field
          // as its only child.
          if (field.isFixOccurs()) {
            containerElement.setFixOccurs(field.getFixOccursCount());
            field.setFixOccurs(-1);
          }
          else {
            containerElement.setVariableOccurs(field.getOccursCountField(), field.getMaxOccursCount());
            field.setVariableOccurs(null,-1);
          }
          result.add(containerElement);
        }
          
        field.setRedefined(false);
        field.setDataLevel(field.getDataLevel()+2);
        field.setDataName(ensureUniqueName(field.getDataName()+"-FIELD", list));
        result.add(field);
      }
      else {
        // Group entries, also those with OCCURS, and plain fields pass through unchanged.
        // buildTree handles their OCCURS directly.
        result.add(field);
      }
    }

    return result;
  }

  /**
   * If a name already exists in the list add a -1, -2, -3 to the name of the field.
   * @param name
   * @param list
   * @return
   */
  private String ensureUniqueName(String name, List list) {

    // Rescans the whole list after each rename until no entry matches. Example: if "X-FIELD" and
    // "x-field-1" exist, "X-FIELD-2" is returned.
    int i = 1;
    String originalName = name;
    boolean unique = false;
    while (!unique) {
      unique = true;
      for (Iterator it = list.iterator(); it.hasNext(); ) {
        ParserData element = (ParserData) it.next();
        if (element.getDataName().equalsIgnoreCase(name)) {
          unique = false;
          name = originalName + "-" + i++;
          break;
        }
      }
    }
    return name;
  }

  /**
   * Resolves each REDEFINES chain to the item at its end, and marks only those end items as
   * redefined.
   */
  private void markRedefinedFields(List /*  ParserData*/aList) {
    Hashtable redefinedFields = new Hashtable();
    
    // Put every redefining field into a hashtable with the resolved target name as key.
    for (Iterator it = aList.iterator(); it.hasNext();) {
      ParserData field = (ParserData) it.next();
      if ( field.getRedefinesTarget() != null) {


        // Resolve the redefined field to the target field. 
        // DOS-110-1 redefines APPA-0001-TABLE 
        // APPA-0001-TABLE redefines APPA-0001
        // Use APPA-0001 for both so that oly 1 redefines group is built on top of the main field.
        String redefinedTargetName = field.getRedefinesTarget();
        boolean found = true;
        while (found) {
          found = false;
          for (Iterator itx = aList.iterator(); itx.hasNext();) {
            ParserData fieldX = (ParserData) itx.next();
            if (redefinedTargetName.equals(fieldX.getDataName())
                && fieldX.getRedefinesTarget() != null) {
              // The redefined target is also redefining another target
              found = true;
              redefinedTargetName = fieldX.getRedefinesTarget();
              break;
            }
          }
        }

        if (redefinedTargetName != null) {
          field.setRedefinesTarget(redefinedTargetName);
        }
        // Keyed by the resolved target. Several redefiners of one target overwrite each other
        // here, which is harmless because the second loop only checks presence.
        redefinedFields.put(field.getRedefinesTarget(), field);

      }
    }

    // Mark every field that is the target of a redefines as redefined.
    for (Iterator it = aList.iterator(); it.hasNext();) {
      ParserData field = (ParserData) it.next();
      
      // Items in the middle of a chain keep their own target and are not marked. buildTree
      // therefore adds them to the wrapper of the chain's end.
      ParserData fieldWithTarget = (ParserData) redefinedFields.get(field.getDataName());
      if ( fieldWithTarget != null) {
        field.setRedefined(true);
      }
    }
  }

}
