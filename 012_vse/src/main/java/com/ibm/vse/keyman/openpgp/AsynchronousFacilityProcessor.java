package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ByteBufferWrapper;

import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;

/**
 * This class provides the FacilityProcessor that works inside the
 * producer-consumer method.
 */
public class AsynchronousFacilityProcessor implements Runnable {
  public static final String JAVA_SOURCE_ID =
      "@(#)62 1.3  src/com/ibm/encryptionfacility/openpgp/facility/async/AsynchronousFacilityProcessor.java, OpenPGP, EFOpenPGP 10/31/06 10:24:01";

  /** This instance variable provides the queue for the producer-consumer method.*/
  private BlockingQueue<ByteBufferWrapper> _queue = null;

  /** This instance variable provides the exception queue.*/
  private Queue<OpenPGPException> _exceptionQueue = null;

  /**
   * This instance variable provides the FacilityProcessor to process bytes
   * coming from the producer-consumer method.
   */
  private FacilityProcessor _facilityProcessor = null;

  /** This string provides the class name.*/
  private final String CLASSNAME = this.getClass().getName();

  /**
   * This method constructs an instance of this class.
   * @param processor The facility processor that does the real work.
   * @param queue The queue of work to do.
   * @param exceptionQueue The queue of exceptions.
   */
  public AsynchronousFacilityProcessor(FacilityProcessor processor,
                                       BlockingQueue<ByteBufferWrapper> queue,
                                       Queue<OpenPGPException> exceptionQueue) {
    _queue = queue;
    _exceptionQueue = exceptionQueue;
    _facilityProcessor = processor;
  }

  /**
   * This method contains the core functionality for this producer-consumer
   * method.
   * It takes byte buffers from the buffer queue until a wrapper without a
   * buffer arrives and invokes the facility processor for each of them.
   * After the processor returns, any thread waiting on the wrapper is
   * notified. Exceptions are placed on the exception queue.
   */
  private void process() {
    ByteBufferWrapper b = null;
    try {
      ByteBuffer bytes = null;
      // A wrapper without a buffer ends the loop and so ends the thread. Each buffer is processed
      // from its position up to its limit.
      while ((bytes = (b = _queue.take()).getByteBuffer()) != null) {
        _facilityProcessor.process(bytes, bytes.remaining());
        // The notify comes only after processing, so a thread waiting on this wrapper knows its
        // buffer has been handled.
        synchronized (b) {
          b.notify();
        }
      }
    }  catch (RuntimeException e) {
      OpenPGPException e1 = new OpenPGPException(e);
      _exceptionQueue.add(e1);
      if (b != null) {
        synchronized (b) {
          b.notify();
        }
      }
    } catch (OpenPGPException e) {
      _exceptionQueue.add(e);
      if (b != null) {
        synchronized (b) {
          b.notify();
        }
      }
    } catch (InterruptedException e) {
      OpenPGPException e1 = new OpenPGPException(e);
      _exceptionQueue.add(e1);
      if (b != null) {
        synchronized (b) {
          b.notify();
        }
      }
    } catch (Throwable e) {
      OpenPGPException e1 = new OpenPGPException(e);
      _exceptionQueue.add(e1);
      if (b != null) {
        synchronized (b) {
          b.notify();
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public void run() {
    process();
  }
}
