/*
 * Checks that ByteBufferHandling.viewBuffers exposes queued buffers' octets through views without
 * taking the buffers off the queue.
 */
package com.ibm.vse.keyman.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.junit.jupiter.api.Test;

/**
 * The queue view of ByteBufferHandling, as the asynchronous facility's peek uses it.
 */
class ByteBufferHandlingTest {

    @Test
    void queueViewShowsEachQueuedBufferOnce() throws Exception {
        BlockingQueue<ByteBufferWrapper> queue = new ArrayBlockingQueue<ByteBufferWrapper>(4);
        queue.put(new ByteBufferWrapper(ByteBuffer.allocate(3).put(new byte[] { 1, 2, 3 })));
        queue.put(new ByteBufferWrapper(ByteBuffer.allocate(2).put(new byte[] { 4, 5 })));
        List<ByteBuffer> views = new ArrayList<ByteBuffer>();

        // Both buffers are in write mode, at positions 3 and 2, so asking for 5 returns 3 + 2.
        // Views come back unflipped like their sources, hence the flip before copying, and size 2
        // shows nothing was dequeued.
        assertEquals(5, ByteBufferHandling.viewBuffers(queue, views, 5));
        ByteBuffer seen = ByteBuffer.allocate(5);
        for (ByteBuffer view : views) {
            seen.put(view.flip());
        }
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, seen.array());
        assertEquals(2, queue.size());
    }
}
