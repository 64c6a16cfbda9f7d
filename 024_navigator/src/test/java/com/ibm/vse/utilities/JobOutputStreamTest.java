package com.ibm.vse.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Return code of a job listing as the VSAM panels read it. */
class JobOutputStreamTest {

    /** A failed step stays visible when a later step ends with condition code 0. */
    @Test
    void highestConditionCodeOfAllStepsIsKept() {
        JobOutputStream jos = new JobOutputStream();
        jos.writeBytes("IDC0001I FUNCTION COMPLETED, HIGHEST CONDITION CODE WAS 8");
        jos.writeBytes("IDC0001I FUNCTION COMPLETED, HIGHEST CONDITION CODE WAS 0");
        assertEquals(8, jos.getMaxRC());
    }
}
