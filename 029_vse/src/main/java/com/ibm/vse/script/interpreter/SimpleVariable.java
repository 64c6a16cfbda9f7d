package com.ibm.vse.script.interpreter;

/**
 * 
 * Base interface to represent Variable and VariableElement.
 * For storing values and for type checking.
 * 
 */

public interface SimpleVariable {

		/**
		 * Variable and VariableElement report an error for a value of another type instead of
		 * converting it.
		 */
		public void setValue(Object value);

		public Object getValue();

		public boolean isInt();

		public boolean isString();
		
		public boolean isBoolean();

		public void checkInt();

		public void checkString();
		
		public void checkBoolean();

	}
