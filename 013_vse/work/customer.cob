      * CUSTOMER RECORD OF SAMPLE.CUSTOMER.FILE (HOST LOCALHOST)
       01  CUSTOMER-REC.
           05  CUSTNO             PIC X(6).
           05  NAME               PIC X(20).
           05  CITY               PIC X(15).
           05  BALANCE            PIC S9(7)V99 COMP-3.
           05  ORDERS             PIC 9(4) COMP.
           05  REC-TYPE           PIC X.
               88  PRIVATE-CUSTOMER   VALUE 'P'.
               88  BUSINESS-CUSTOMER  VALUE 'B'.
           05  PRIVATE-DATA.
               10  BIRTH-DATE     PIC 9(8).
           05  BUSINESS-DATA REDEFINES PRIVATE-DATA.
               10  TAX-ID         PIC X(8).
           05  ORDER-LIST         OCCURS 0 TO 5 TIMES
                                  DEPENDING ON ORDERS.
               10  ORDER-NO       PIC 9(5) COMP-3.
