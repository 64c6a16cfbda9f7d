package com.ibm.vse.keyman.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Method calls run through the facade's worker thread.
 */
class SingleThreadInvokeFacadeTest {

    @Test
    void nullParameterTypesCallTheMethodWithoutParameters() throws Throwable {
        SingleThreadInvokeFacade facade = new SingleThreadInvokeFacade(new ArrayList<String>(Arrays.asList("a", "b", "c")));
        try {
            assertEquals(3, facade.invoke("size", null));
        } finally {
            facade.end();
        }
    }
}
