package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.BufferIdentityMapKey;
import com.ibm.vse.keyman.utils.ByteBufferHandling;
import com.ibm.vse.keyman.utils.ByteBufferWrapper;

import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;

/**
 * This class provides read or write functionality when using asynchronous
 * capable facilities. The wrapped facility is driven by a worker thread and
 * the data is handed over through a bounded blocking queue.
 * 
 * <br/><br/>
 * <b>Threading Details</b>: A class instance is <b>not</b> thread safe if the
 * wrapped facility is <b>not</b> thread safe.
 * 
 * <br/><br/>
 * <b>Performance Details</b>: Buffers are reused through a shared buffer pool.
 * The pool and queue sizes are related to the following settings:
 * <table>
 * <tr>
 * <td>BUFFER_POOL_MAX</td>
 * <td>10</td>
 * </tr>
 * <tr>
 * <td>DIRECT_BUFFER_POOL_MAX</td>
 * <td>10</td>
 * </tr>
 * <tr>
 * <td>PC_QUEUE_SIZE</td>
 * <td>40</td>
 * </tr>
 * </table>
 * 
 * <br/>
 * <br/>
 * <b>Deadlock Details</b>: Deadlock can occur when using this class. We build
 * the data in a buffer and hand it off (logically) to the producer consumer
 * method. When only a single thread is involved, it is possible to deadlock
 * when the input is larger than the size of the internal queue, because the
 * writes block once the queue is full.<br/>
 * 
 * @PATTERN Facade, Narrow Interface, Asynchronous Facade
 */
public class AsynchronousFacility extends IOFacility implements ExchangeConsumer {
  public static final String JAVA_SOURCE_ID =
      "@(#)70 1.11.3.24  src/com/ibm/encryptionfacility/openpgp/facility/async/AsynchronousFacility.java, OpenPGP, EFOpenPGP 1/5/07 19:04:16";

  /** This string provides the class name.*/
  private final String CLASSNAME = this.getClass().getName();
 
	/**
	 * This instance variable provides the queue for the producer-consumer method.
	 */
  private BlockingQueue<ByteBufferWrapper> _queue =
    new ArrayBlockingQueue<ByteBufferWrapper>(
    		OpenPGPSystemEnvironment.getInstance().
    			      getSetting(OpenPGPSystemEnvironmentKey.PC_QUEUE_SIZE,40));

  
  /** This instance variable provides the exception queue.*/
  private Queue<OpenPGPException> _exceptionQueue =
    new ConcurrentLinkedQueue<OpenPGPException>();

  /**
   * This instance variable provides the facility to either consume or
   * produce bytes via a blocking queue.
   */
  private AsynchronousCapableFacility _facility = null;

  /** This instance variable provides the mode of the facility.*/
  private AsyncFacilityMode _mode = null;

  /** This instance variable provides the producer consumer method.*/
  private AsynchronousFacilityWorker _worker = null;

  /** This instance variable provides the worker thread.*/
  private Thread _workerThread = null;

  /**
   * This constant defines the queueing time between iterations of the wait and notify
   * loop.
   */
  private static final int WAIT_TIME  = 200;

	/**
	 * This constant defines the buffer pool maximum.
	 */
  private static final int BUFFER_POOL_MAX          = 10;
 
	/**
	 * This constant defines the direct buffer pool maximum.
	 */
  private static final int DIRECT_BUFFER_POOL_MAX  = 10;

  /** This constant provides the buffer pool.*/
  private static final Queue<ByteBuffer> BUFFER_POOL =
    new ConcurrentLinkedQueue<ByteBuffer>();

  /** This constant provides the direct buffer pool.*/
  private static final Queue<ByteBuffer> DIRECT_BUFFER_POOL =
    new ConcurrentLinkedQueue<ByteBuffer>();

  /** This variable provides a reference to the actual buffer pool.*/
  private Queue<ByteBuffer> _bufferPoolReference = null;

  /** This variable provides a reference to the actual buffer pool's max size.*/
  private int _bufferPoolMax = 0;

  /** This instance variable provides the buffers that are candidates for the buffer pool.*/
  private List<BufferIdentityMapKey> _poolCandidates = new ArrayList<BufferIdentityMapKey>();
  
  /**
   * This class static variable provides a way to tell how much the buffer pool
   *  has ever been used in the virtual machine
   */
  private static int _maxBufferPoolEncountered = 0;
  
  /**
   * This instance variable provides a way to tell how much the pool candidates list
   *  has ever been used by this instance
   */
  
  private int _maxPoolCandidatesEncountered = 0;
  
  /**
   * This instance variable provides a way to tell how much the queue
   *  has ever been used by this instance
   */
  
  private int _maxQueueEncountered = 0;
  
  /**
   * This class static variable provides a way to tell how much the shared buffers map
   *  has ever been used in the virtual machine
   */
  
  private static int _maxSharedBuffersEncountered = 0;
  
  
  
  
  /**
   * This instance variable provides a way to tell how many
   * total allocations occurred
   */
  
  private int _numberOfAllocations=0;

  /** This instance variable indicates whether max pool use should be traced
   * or not
   */
  
  private boolean _traceMax;
 
  /** This class static variable provides the trace level*/
  private static final Level TRACE_MAX_LEVEL=Level.FINE;

  /**
   * Constructs a new instance of this class.
   * @param facility
   *            The facility which is used to actually perform the action.
   * @param mode
   *            The mode of operation for this class. If the values of mode is
   *            ASYNC_CONSUME, then this class consumes bytes. If the values of
   *            mode is ASYNC_PRODUCE, then this class produces bytes.
   */
  public AsynchronousFacility(final AsynchronousCapableFacility facility, final AsyncFacilityMode mode) {
    // Mode is named from the worker's side. When the worker produces, this object only reads what
    // it produced (READ_ONLY). When the worker consumes, this object only writes (WRITE_ONLY).
    super(facility.getOptimalBlockSize(), mode==AsyncFacilityMode.ASYNC_PRODUCE ? IOFacilityMode.READ_ONLY : IOFacilityMode.WRITE_ONLY, false);
    
    assert _optimalBlockSize > 0 : "Facility must have a positive optimal size!";

    _mode = mode;
    _facility = facility;
    // Facilities of type SimpleFileIOFacility get direct buffers, and all others get heap buffers.
    // The two kinds are kept in separate shared pools, so a pooled buffer always matches the kind
    // allocated below.
    if (_facility instanceof SimpleFileIOFacility) {
      _bufferPoolMax = DIRECT_BUFFER_POOL_MAX;
      _bufferPoolReference = DIRECT_BUFFER_POOL;
    } else {
      _bufferPoolMax = BUFFER_POOL_MAX;
      _bufferPoolReference = BUFFER_POOL;
    }
    
    _useDirect = false;
    _worker = new AsynchronousFacilityWorker(facility, mode, _queue, _exceptionQueue, _bufferPoolReference, _bufferPoolMax);
  }

  /**
   * {@inheritDoc}
   */
  public void write(ByteBuffer buffer, int length) throws OpenPGPException {
    assert _mode != AsyncFacilityMode.ASYNC_PRODUCE : "Attempting async consume when should be in async produce!";

    
    
    // The worker is started lazily on the first write. Later calls reuse the running thread.
    if (_workerThread == null) {
      _workerThread = new Thread(_worker);
      _workerThread.start();
    }
    
    // Worker failures reach the caller only through the exception queue. They are polled here and
    // again in finally, so an error raised during this call is not lost.
    OpenPGPException e = _exceptionQueue.poll();
    if (e != null) {
      throw e;
    }

    // The limit is narrowed so that only length bytes are taken. For example, position 10, length
    // 100 and limit 500 give a limit of 110, and finally restores 500. The caller's position
    // advances by length.
    final int LIMIT = buffer.limit();
    buffer.limit(buffer.position()+length);
    try {
      int numberRead = 0;
      // _buffer outlives this call. A partly filled block waits here until later writes fill it or
      // consumeAndExchange, done or reset queue it.
      while ((numberRead = buffer.remaining()) > 0) {
        if (_buffer == null) {
          // Statistics only. This has no effect on the data flow.
          if (_traceMax) {
          // Track max pool use
          int current = _bufferPoolReference.size();
          
          if (current > _maxBufferPoolEncountered ) {
            _maxBufferPoolEncountered = current;
          }
          // End track max pool use
          }
          
          int size = 0;
          // A pooled buffer is reused before a new one is allocated. Pooled buffers are offered
          // cleared, so filling starts at position 0.
          _buffer = _bufferPoolReference.poll();
          if (_buffer == null) {
            _buffer = _facility instanceof SimpleFileIOFacility ? ByteBuffer.allocateDirect(_optimalBlockSize) : ByteBuffer.allocate(_optimalBlockSize);
            _numberOfAllocations++;
          }
        }

        int length2 = Math.min(numberRead, _buffer.remaining());
        ByteBufferHandling.bulkCopy(buffer, _buffer, length2);
        // Only full blocks are queued here. put blocks while the queue is full, which is the
        // single-thread deadlock described for the class.
        if (!_buffer.hasRemaining()) {
          // The flip exposes bytes 0 to position to the worker.
          _queue.put(new ByteBufferWrapper(_buffer.flip()));
          if (_traceMax) {
         // Track max queue use
          final int CURRENT_ENCOUNTERED = _queue.size();
          if (CURRENT_ENCOUNTERED > _maxQueueEncountered) {
            _maxQueueEncountered = CURRENT_ENCOUNTERED;
          }
          // End track max queue use
          }
          
          
          // The queued block now belongs to the worker. The next pass takes a fresh buffer.
          _buffer = null;
        }
      }
    } catch (InterruptedException e3) {
      e = new OpenPGPException(e3);
      throw e;
    } finally {
      buffer.limit(LIMIT);
      e = _exceptionQueue.poll();
      if (e != null) {
        throw e;
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public ByteBuffer consumeAndExchange(ByteBuffer buffer, boolean finalBuffer) throws OpenPGPException {
    assert _mode != AsyncFacilityMode.ASYNC_PRODUCE : "Attempting async consume when should be in async produce!";

    if (_workerThread == null) {
      _workerThread = new Thread(_worker);
      _workerThread.start();
    }
    
    OpenPGPException e = _exceptionQueue.poll();
    if (e != null) {
      throw e;
    }

    int length = 0;
    // Check for and, if necessary,
    // flush current block before
    // forcing new block. Also force
    // any processing that needs to
    // occur.
    if (_traceMax) {
      // Track max queue use
      final int CURRENT_ENCOUNTERED = _queue.size();
      
      if (CURRENT_ENCOUNTERED > _maxQueueEncountered) {
        _maxQueueEncountered = CURRENT_ENCOUNTERED;
      }  
      // End track max queue use
    }
    
    try {
      // A pending partial block is queued first so the worker sees the bytes in the order they
      // were written. The caller's buffer is queued whole right after it.
      if (_buffer != null && _buffer.position() != 0) {
        _queue.put(new ByteBufferWrapper(_buffer.flip()));
        if (_traceMax) {
          // Track max queue use
          final int CURRENT_ENCOUNTERED = _queue.size();
          if (CURRENT_ENCOUNTERED > _maxQueueEncountered) {
            _maxQueueEncountered = CURRENT_ENCOUNTERED;
          }
          // End track max queue use
          }
        
        
        
        _buffer = null;
      }
      // Finally exchange buffers and
      // return second buffer if there
      // is one.
      _queue.put(new ByteBufferWrapper(buffer, finalBuffer));
      // A replacement is handed back only for the final buffer. Otherwise the caller's buffer
      // stays queued and null is returned.
      if (finalBuffer) {
        if (_traceMax) {
          // Track max pool use
          int current = _bufferPoolReference.size();
         
          if (current > _maxBufferPoolEncountered ) {
            _maxBufferPoolEncountered = current;
          }
          // End track max pool use
        }
        
        
        
        ByteBuffer temp = _bufferPoolReference.poll();
        
        // The replacement must be at least as large as the buffer given away and of the same kind,
        // direct or heap. A pooled buffer that is too small is dropped and not offered back.
        if ((temp == null) || (temp.capacity() < buffer.capacity())) {
          temp = buffer.isDirect() ? ByteBuffer.allocateDirect(buffer.capacity()) : ByteBuffer.allocate(buffer.capacity());
          _numberOfAllocations ++;
        }
        return temp;
      }
    } catch (InterruptedException e1) {
      e = new OpenPGPException(e1);
      throw e;
    } finally {
      e = _exceptionQueue.poll();
      if (e != null) {
        throw e;
      }
    }
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public int read(ByteBuffer buffer, int length) throws OpenPGPException {
    assert _mode != AsyncFacilityMode.ASYNC_CONSUME : "Attempting async produce when should be in async consume!";
    assert buffer.remaining() >= length : "Insufficient size buffer passed to read!";

    // initializeWorkerThread empties the queue before the worker starts, so nothing left over is
    // read.
    if (_workerThread == null) {
      initializeWorkerThread();
    }
    
    OpenPGPException e = _exceptionQueue.poll();
    if (e != null) {
      throw e;
    }

    
    int totalRead = 0;
    

    try {
      final ArrayList<ByteBuffer> RETRIEVE_BUFFER_LIST = new ArrayList<ByteBuffer>();
      while (totalRead < length) {
        
        if (_traceMax) {
        // Track max queue use
        final int CURRENT_ENCOUNTERED = _queue.size();
        
        if (CURRENT_ENCOUNTERED > _maxQueueEncountered) {
          _maxQueueEncountered = CURRENT_ENCOUNTERED;
        }
        }
        // End track max queue use
        
        
        
        // Give the worker a short time to fill an empty queue
        if (_queue.size() == 0) {
          // The second size check runs under the queue's monitor, which wait requires. The wait
          // ends after at most 200 ms even without a notify, and the loop then tries again.
          synchronized (_queue) {
            if (_queue.size() == 0) {
              _queue.wait(WAIT_TIME);
            } 
          }
        }
        // A result of -1 ends the read. An earlier assertion requires that no more than the
        // outstanding byte count is returned.
        long numberRead = ByteBufferHandling.retrieveBuffers(_queue, RETRIEVE_BUFFER_LIST, length - totalRead,
                                                _poolCandidates, _bufferPoolMax);
        assert numberRead <= length - totalRead : "ByteBufferHandling returned more than it should have!";

        if (numberRead != -1) {
          
          BufferIdentityMapKey key = new BufferIdentityMapKey();
          if (_traceMax) {
            // Track max shared buffers map use
            
            final int CURRENT_ENCOUNTERED = ByteBufferHandling.SHARED_BUFFERS_MAP.size();
            if (CURRENT_ENCOUNTERED > _maxSharedBuffersEncountered) {
              _maxSharedBuffersEncountered = CURRENT_ENCOUNTERED;
            }
            // End track max shared buffers map use
          }

          // Each retrieved buffer is flipped before copying. Its identity key is then removed from
          // SHARED_BUFFERS_MAP once its bytes are out.
          for (ByteBuffer b : RETRIEVE_BUFFER_LIST) {
            b.flip();
            int amountToMove = b.remaining();
            assert amountToMove <= buffer.remaining() : "for some reason output, doesn't have enough space: b= " + b + " output=" + buffer; 
            ByteBufferHandling.bulkCopy(b, buffer, amountToMove);
            key.setBuffer(b);
            ByteBufferHandling.SHARED_BUFFERS_MAP.remove(key);
          }
          // Update pool candidates
          if (_traceMax) {
            // Track max pool candidates use
            final int CURRENT_ENCOUNTERED = _poolCandidates.size();
            if (CURRENT_ENCOUNTERED > _maxPoolCandidatesEncountered) {
              _maxPoolCandidatesEncountered = CURRENT_ENCOUNTERED;
            }
            // End track max pool candidates use
          }
          
          // All candidates are removed from the list. At most _bufferPoolMax of them return to the
          // pool per call, and only those whose capacity equals _optimalBlockSize. The rest are
          // dropped.
          int count = 0;
          Iterator<BufferIdentityMapKey> i = _poolCandidates.iterator();
          while (i.hasNext()) {
            key = i.next();
            i.remove();
            if (count < _bufferPoolMax && ((ByteBuffer)(key.getBuffer())).capacity() == _optimalBlockSize) {
              // The buffer is cleared before it is offered, as the writing side expects.
              _bufferPoolReference.offer(((ByteBuffer)(key.getBuffer())).clear());
              count++;
            }
          }
          if (_traceMax) {
         // Track max pool use
          final int CURRENT_ENCOUNTERED = _bufferPoolReference.size();
          if (CURRENT_ENCOUNTERED > _maxBufferPoolEncountered) {
            _maxBufferPoolEncountered = CURRENT_ENCOUNTERED;
          }
          }
          // The list is emptied so that the next pass does not copy the same buffers again.
          RETRIEVE_BUFFER_LIST.clear();
          
          totalRead += numberRead;
          _facilityBytesRead += numberRead;
        } else {
          break;
        }
      }
    } catch (InterruptedException e4) {
      e = new OpenPGPException(e4);
      throw e;
    } finally {
      e = _exceptionQueue.poll();
      if (e != null) {
        throw e;
      }
    }
    
    // -1 is returned only when nothing was read and bytes were asked for. A length of 0 gives 0,
    // and a short read gives its count.
    return totalRead == 0 && length > 0 ? -1 : totalRead;
  }

  /**
   * This method clears the queue and starts a new worker thread.
   */
  private void initializeWorkerThread() throws OpenPGPException {
    // Data left in the queue by an earlier worker is discarded before the new worker starts.
    _queue.clear();
    
    _workerThread = new Thread(_worker);
    _workerThread.start();
  }

  /**
   * This worker restarter allows for reuse of an asynchronous facility.
   * It differs from reset() in that it neither flushes pending data nor
   * stops a running worker; it only clears the queue and starts a new
   * worker thread, for example when more than one encrypted block has to
   * be processed.
   */
  public void restartWorker() throws OpenPGPException {
    // The previous worker must already have ended. This does not stop it.
    assert _workerThread == null || !_workerThread.isAlive() :
      "restarting a worker when one is still alive!";
    
    initializeWorkerThread();
  }

  /**
   * {@inheritDoc}
   */
  public void reset() throws OpenPGPException {
    if (_workerThread != null) {
      OpenPGPException e = _exceptionQueue.poll();
      if (e != null) {
        throw e;
      }
      // Only a partly filled block is flushed here. A full block was queued by write, and an empty
      // one has nothing to send.
      if (_mode == AsyncFacilityMode.ASYNC_CONSUME &&
          _buffer != null && _buffer.position() != 0 && _buffer.hasRemaining()) {
        try {
          _queue.put(new ByteBufferWrapper(_buffer.flip()));
          _buffer = null;
        } catch (InterruptedException e1) {
          e = new OpenPGPException(e1);
          throw e;
        } finally {
          e = _exceptionQueue.poll();
          if (e != null) {
            throw e;
          }
        }
      }

      // The completion-reset flag is set before the worker is stopped. A fresh worker then starts
      // on an emptied queue.
      _worker.setCompletionReset(true);
      stopWorker();
      _queue.clear();
      _workerThread = new Thread(_worker);
      _workerThread.start();

      if (_buffer != null) {
        _buffer.clear();
      }
      e = _exceptionQueue.poll();
      if (e != null) {
        throw e;
      }
    } else {
      // With no worker running there is nothing to flush. The facility is reset directly before a
      // worker is started.
      _facility.reset();
      _queue.clear();
      if (_workerThread == null) {
        _workerThread = new Thread(_worker);
        _workerThread.start();
      }
      OpenPGPException e = _exceptionQueue.poll();
      if (e != null) {
        throw e;
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public void done() throws OpenPGPException {
    if (_workerThread != null) {
      OpenPGPException e = _exceptionQueue.poll();
      if (e != null) {
        throw e;
      }
      // The pending partial block is queued before the worker is stopped, so its bytes are
      // processed. The facility itself is not finished here, because close does that.
      if (_mode == AsyncFacilityMode.ASYNC_CONSUME &&
          _buffer != null && _buffer.position() != 0 && _buffer.hasRemaining()) {
        try {
          _queue.put(new ByteBufferWrapper(_buffer.flip()));
          _buffer = null;
        } catch (InterruptedException e1) {
          e = new OpenPGPException(e1);
          throw e;
        } finally {
          e = _exceptionQueue.poll();
          if (e != null) {
            throw e;
          }
        }
      }

      stopWorker();
      e = _exceptionQueue.poll();
      if (e != null) {
        throw e;
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public int getMaxSimulationSize() {
	  int i;
	  // This holds the facility's monitor, the same one flush takes.
	  synchronized (_facility) {
		  i = _facility.getMaxSimulationSize();
	  }	  
	  return i;
  }

  /**
   * Copies up to len queued bytes into b starting at off, using
   * ByteBufferHandling.viewBuffers to look at the queued buffers.
   */
  public int peek(byte[] b, int off, int len) throws OpenPGPException {
	    OpenPGPException e = _exceptionQueue.poll();
	    if (e != null) {
	      throw e;
	    }
	    // As in read, the queue is emptied before the first worker starts.
	    if (_workerThread == null) {
	        initializeWorkerThread();
	      }
	    

	    int totalRead = 0;
	    

	    try {
	    	final ArrayList<ByteBuffer> RETRIEVE_BUFFER_LIST = new ArrayList<ByteBuffer>();
				while (totalRead < len) {

					if (_traceMax) {
						// Track max queue use
						final int CURRENT_ENCOUNTERED = _queue.size();

						if (CURRENT_ENCOUNTERED > _maxQueueEncountered) {
							_maxQueueEncountered = CURRENT_ENCOUNTERED;
						}
					}
					// End track max queue use

					if (_queue.size() == 0) {
						synchronized (_queue) {
							if (_queue.size() == 0) {
								_queue.wait(WAIT_TIME);
							}
						}
					}
					// viewBuffers is used here, and the returned buffers get no pool or shared-map
					// handling.
					int numberRead = (int) ByteBufferHandling.viewBuffers(_queue, RETRIEVE_BUFFER_LIST,
							len - totalRead);

					if (numberRead != -1) {
						int copied = 0;
						for (ByteBuffer b1 : RETRIEVE_BUFFER_LIST) {
							b1.flip();
							int remaining = b1.remaining();
							b1.get(b,off+totalRead+copied,remaining);
							copied += remaining;
						}
						RETRIEVE_BUFFER_LIST.clear();
						totalRead += numberRead;
					} else {
						break;
					}
				}
			} catch (BufferOverflowException e4) {
				e = new OpenPGPException(e4);
				throw e;
			} catch (BufferUnderflowException e4) {
				e = new OpenPGPException(e4);
				throw e;
			} catch (InterruptedException e4) {
				e = new OpenPGPException(e4);
				throw e;
			} finally {
				e = _exceptionQueue.poll();
				if (e != null) {
					throw e;
				}
			}

	    
	    // The return value follows the same rule as read: -1 only when nothing was copied and len
	    // > 0.
	    return totalRead == 0 && len > 0 ? -1 : totalRead;
  }

  /**
   * This method will stop the worker and wait for its thread to complete. Afterwards,
   * the worker thread reference will be released.
   */
  private void stopWorker() throws OpenPGPException {
    if (_workerThread != null)  {
      OpenPGPException e = _exceptionQueue.poll();
      if (e != null) {
        throw e;
      }
      // A thread that has already ended is neither signalled nor joined. In that case its
      // reference is kept.
      if (_workerThread.isAlive()) {
        if (_mode == AsyncFacilityMode.ASYNC_CONSUME) {
          try {
            // In consume mode the stop signal may itself block, so interruption is reported.
            _worker.stopConsuming();
          } catch (InterruptedException e1) {
            e = new OpenPGPException(e1);
            throw e;
          }
        } else {
          _worker.stopProducing();
        }
  
        try {
          _workerThread.join();
          // The reference is released only after a successful join.
          _workerThread = null;
        } catch (InterruptedException e1) {
          e = new OpenPGPException(e1);
          throw e;
        }
      }
      e = _exceptionQueue.poll();
      if (e != null) {
        throw e;
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public void close() throws OpenPGPException {
    OpenPGPException e = _exceptionQueue.poll();
    if (e != null) {
      throw e;
    }
    // The worker is stopped before the facility is finished, so it is done with the facility
    // first.
    stopWorker();
    _facility.done();
    e = _exceptionQueue.poll();
    if (e != null) {
      throw e;
    }
  }

  public AsynchronousCapableFacility getFacility() {
	return _facility;
  }

  /**
   * {@inheritDoc}
   */
  public void flush() throws IOException, OpenPGPException {
    Object o = null;
    OpenPGPException e = _exceptionQueue.poll();
    if (e != null) {
      throw e;
    }
    // Only a facility that is also an IOFacility is flushed, under its monitor. The pending
    // partial block is not queued by this method.
    if (_facility instanceof IOFacility) {
      synchronized (_facility) {
        (((IOFacility)_facility)).flush();
      }
    }
    e = _exceptionQueue.poll();
    if (e != null) {
      throw e;
    }
  }

  /**
   * {@inheritDoc}
   */
  public void setMode(IOFacilityMode mode) throws OpenPGPException {
    OpenPGPException e = _exceptionQueue.poll();
    if (e != null) {
      throw e;
    }

    // Change the mode only if they are different
    if (getMode() != mode) {
      super.setMode(mode);
      // The worker is stopped before its mode changes. It is not restarted here, and the next read
      // or write starts it.
      stopWorker();
      if (_facility instanceof IOFacility) {
        (((IOFacility)_facility)).setMode(mode);
      }
      // The mapping mirrors the constructor, with WRITE_ONLY meaning the worker consumes.
      if (mode == IOFacilityMode.WRITE_ONLY) {
        _worker.setMode(_mode = AsyncFacilityMode.ASYNC_CONSUME);
      } else {
        _worker.setMode(_mode = AsyncFacilityMode.ASYNC_PRODUCE);
      }
    }
    e = _exceptionQueue.poll();
    if (e != null) {
      throw e;
    }
  }
  
  public void setMaxNumberOfBytesToProduce(long limit) {
    // The same limit is applied to this object and to the wrapped facility.
    super.setMaxNumberOfBytesToProduce(limit);
    _facility.setMaxNumberOfBytesToProduce(limit);      
  }
}
