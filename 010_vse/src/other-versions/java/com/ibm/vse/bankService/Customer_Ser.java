package com.ibm.vse.bankService;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

/**
 * Serializer for com.ibm.vse.bankService.Customer
 */
public class Customer_Ser extends BeanSerializer
{
   /**
    * An empty namespace makes these child element names unqualified.
    */
   public static final QName QName_0_5 = QNameTable.createQName("", "customerNumber");
   public static final QName QName_0_4 = QNameTable.createQName("", "lastName");
   public static final QName QName_1_2 = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
   public static final QName QName_0_3 = QNameTable.createQName("", "firstName");
   public static final QName QName_1_6 = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");

   /**
    * Constructor
    */
   public Customer_Ser(Class _javaType, QName _xmlType,  TypeDesc _typeDesc)
   {
      super(_javaType, _xmlType, _typeDesc);
   }
   
   /**
    * Serialize an element.
    * @param name - Qualified name of element
    * @param attributes - Element attributes
    * @param value - Element value
    * @param context - Serialization context
    */
   public void serialize(QName name, Attributes attributes, Object value, SerializationContext context)
         throws java.io.IOException {
      // Attributes must be known before the start tag is written, so they are resolved first;
      // child elements then appear in the order addElements writes them.
      context.startElement(name, addAttributes(attributes,value,context));
      addElements(value,context);
      context.endElement();
   }
   /**
    * Add the attributes for this element
    * @param attributes
    * @param value value of the element to be serialized
    * @param context context instance used in serialization
    */
   protected Attributes addAttributes(Attributes attributes, Object value, SerializationContext context)
         throws IOException {
      // Customer adds no attributes, so the incoming set is returned unchanged.
      return attributes;
   }

   /**
    * Add the elements for this element
    * @param value value of the element to be serialized
    * @param context context instance used in serialization
    */
   protected void addElements(Object value, SerializationContext context)
         throws IOException {
      Object propValue;
      QName propQName;
      
      // property: FirstName 
      propQName = QName_0_3;
      // The value must be a Customer; any other type fails this cast.
      propValue = ((Customer)value).getFirstName();
      // A non-null value with no xsi:type requested is written as plain text; a null value or an
      // xsi:type request goes through the full serialize call with xsd:string as the declared
      // type.
      if (propValue != null && !context.shouldSendXSIType()) {
              context.simpleElement(propQName, null, propValue.toString());
      }
      else {
              context.serialize(propQName, null, propValue,
              QName_1_6,
              true,null);
      }
      // property: LastName 
      propQName = QName_0_4;
      propValue = ((Customer)value).getLastName();
      if (propValue != null && !context.shouldSendXSIType()) {
              context.simpleElement(propQName, null, propValue.toString());
      }
      else {
              context.serialize(propQName, null, propValue,
              QName_1_6,
              true,null);
      }
      // property: CustomerNumber 
      propQName = QName_0_5;
      // The number is boxed into a new Integer, so it is never null here and always takes the full
      // serialize path typed as xsd:int.
      propValue = new Integer(((Customer)value).getCustomerNumber());
      context.serialize(propQName, null, propValue,
              QName_1_2,
              true,null);

   }
}
