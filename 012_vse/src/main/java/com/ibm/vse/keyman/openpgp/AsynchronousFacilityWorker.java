package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ByteBufferWrapper;

import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;

/**
 * Contains the background threads' functionality. Each instance of this class is <strong>not</strong> thread safe!<br>
 * To resuse and instance of this call, the {@link #setMode(AsyncFacilityMode)} method needs to be called and the
 * facility will be in its initial state when the constructor has been called.
 * 
 */
class AsynchronousFacilityWorker implements Runnable {
	/** Java source id information */
	public final static String JAVA_SOURCE_ID = "@(#)73 1.9.2.9  src/com/ibm/encryptionfacility/openpgp/facility/async/AsynchronousFacilityWorker.java, OpenPGP, EFOpenPGP 11/16/06 13:59:11"; //$NON-NLS-1$

	/** holds data */
	private BlockingQueue<ByteBufferWrapper> _queue = null;

	/** exception queue to put the exceptions into */
	private Queue<OpenPGPException> _exceptionQueue = null;

	/** facility to delegate the work to */
	private AsynchronousCapableFacility _facility;

	/** current mode */
	private AsyncFacilityMode _mode;

	/** number of bytes that we want to exchange between facilties */
	private int _transferSize;

	/** allocation pool */
	private Queue<ByteBuffer> _bufferPool;

	/** the pool max */
	private int _bufferPoolMax = 0;

	/** should we stop producing */
	private volatile boolean _stopProducing = false;

	/** name of this class */
	@SuppressWarnings("unused")
	private final String CLASSNAME = this.getClass().getName();

	/**
	 * Statistics -- can be used by the owning facility to provide implementation specific data, useful only for development
	 * versions of the facilities
	 */
	private int _numberOfAllocations = 0;

	/** whether the facility is reset rather than finished on completion */
	private boolean _onCompletionReset = false;

	/**
	 * facility contract:
	 * <ol>
	 * <li>must provide a positive {@link AsynchronousCapableFacility#getOptimalBlockSize() optimal block size}</li>
	 * </ol>
	 * 
	 * @param facility
	 * @param mode
	 * @param queue
	 * @param exceptionQueue
	 * @param bufferPool
	 *            the pool with which to allocate buffers
	 * @param bufferPoolMax
	 */
	public AsynchronousFacilityWorker(AsynchronousCapableFacility facility, AsyncFacilityMode mode, BlockingQueue<ByteBufferWrapper> queue, Queue<OpenPGPException> exceptionQueue, Queue<ByteBuffer> bufferPool, int bufferPoolMax) {
		// The block size is read once here and sizes every buffer this worker allocates, so a
		// facility that changes it later is not followed. The check is an assert and runs only
		// when assertions are enabled.
		_queue = queue;
		_exceptionQueue = exceptionQueue;
		_facility = facility;
		_mode = mode;
		_transferSize = _facility.getOptimalBlockSize();
		_bufferPool = bufferPool;
		_bufferPoolMax = bufferPoolMax;
		assert _transferSize > 0 : "_facility must have a positive optimal block size!"; //$NON-NLS-1$
	}

	/**
	 * Adds a a buffer to the queue. Synchronization is performed on the queue if the queue is empty.
	 * 
	 * @param bufferWrapper
	 * @throws InterruptedException
	 */
	private void addToQueue(ByteBufferWrapper bufferWrapper) throws InterruptedException {
		// A non-empty queue takes the plain, possibly blocking put. An empty queue is filled under
		// its monitor so a thread waiting on that monitor can be notified.
		if (_queue.size() == 0) {
			boolean put = false;
			synchronized (_queue) {
				if (_queue.size() != 0) {
					_queue.notify(); // we preempted another thread, which is now waiting on us
				} else {
					_queue.put(bufferWrapper); // we are "empty" and wait to be filled on the queue mode
					_queue.notify(); // notify someone we are in "queue" mode
					put = true;
				}
			}
			// This put is outside the synchronized block, so a put that blocks on a full queue
			// does not hold the queue monitor.
			if (!put) { // if someone else has filled the queue while we were waiting on the lock ...
				_queue.put(bufferWrapper);
			}
		} else {
			_queue.put(bufferWrapper);
		}
	}

	/**
	 * Asynchronous producing of data in the producing mode.
	 */
	private void produce() {
		try {
			while (!_stopProducing) {
				// get from pool
				ByteBuffer buff = _bufferPool.poll();
				if (buff == null) {
					// Pooled buffers are used first. Only SimpleFileIOFacility gets direct
					// buffers, and every new allocation is counted for the statistics.
					buff = (_facility instanceof SimpleFileIOFacility) ? ByteBuffer.allocateDirect(_transferSize) : ByteBuffer.allocate(_transferSize);
					_numberOfAllocations++;
				}
				// A result of -1 ends production without queuing the buffer just taken.
				if (_facility.produce(buff, buff.capacity()) == -1) {
					break;
				}
				// A buffer the facility wrote nothing into is not queued, so the consumer never
				// sees empty data chunks.
				if (buff.position() != 0) {
					addToQueue(new ByteBufferWrapper(buff));
				}
			}

			// A wrapper without a buffer is the end marker the consumer stops on. It is not sent
			// when stopProducing() ended the loop.
			if (!_stopProducing) {
				// signal end
				addToQueue(new ByteBufferWrapper());
			}

		} catch (RuntimeException e) {
			// every production stops with an exception
			_exceptionQueue.add(new OpenPGPException(e));
			// The exception is recorded before the end marker is queued, so a consumer that wakes
			// on the marker can already find it.
			try {
				addToQueue(new ByteBufferWrapper());
			} catch (InterruptedException f) {
				// we dont have to stuff anything, if we are interrupted, we don't do anything
				//$FALL-THROUGH$
			}
		} catch (OpenPGPException e) {
			// every production stops with an exception
			_exceptionQueue.add(e);
			try {
				addToQueue(new ByteBufferWrapper());
			} catch (InterruptedException f) {
				// we dont have to stuff anything, if we are interrupted, we don't do anything
				//$FALL-THROUGH$
			}
		} catch (InterruptedException e) {
			// An interrupt after stopProducing() counts as a normal stop. Nothing is recorded and
			// no end marker is queued.
			if (!_stopProducing) {
				_exceptionQueue.add(new OpenPGPException(e));
			}
		} catch (Throwable t) {
			// every production stops with an exception
			_exceptionQueue.add(new OpenPGPException(t));
			try {
				addToQueue(new ByteBufferWrapper());
			} catch (InterruptedException f) {
				// we dont have to stuff anything, if we are interrupted, we don't do anything
				//$FALL-THROUGH$
			}
		}
	}

	/**
	 * Asynchronous consuming of data in the consuming mode.
	 */
	private void consume() {
		try { // exc: RuntimeException, OpenPGPException, InterrupedException, Throwable
			Object poolFeedback = null;
			while (true) {
				// This blocks until a producer or stopConsuming() delivers a wrapper, and a null
				// buffer ends consumption.
				ByteBufferWrapper bufferWrapper = _queue.take();
				ByteBuffer bufferToConsume = bufferWrapper.getByteBuffer();
				if (bufferToConsume == null) {
					break;
				}
				// consume
				if (_facility instanceof ExchangeConsumer) {
					((ExchangeConsumer) _facility).consumeAndExchange(bufferToConsume, bufferWrapper.getPoolable());
				} else {
					_facility.consume(bufferToConsume);
				}
			}
		} catch (RuntimeException e) {
			// every consuming stops with an exception
			_exceptionQueue.add(new OpenPGPException(e));
			try {
				// we took the first, now we have to remove all producing threads from blocking on put
				_queue.take();
			} catch (InterruptedException f) {
				// we dont have to stuff anything, if we are interrupted, we don't do anything
				//$FALL-THROUGH$
			}
		} catch (OpenPGPException e) {
			// every consuming stops with an exception
			_exceptionQueue.add(e);
			try {
				// we took the first, now we have to remove all producing threads from blocking on put
				_queue.take();
			} catch (InterruptedException f) {
				// we dont have to stuff anything, if we are interrupted, we don't do anything
				//$FALL-THROUGH$
			}
		} catch (InterruptedException e) {
			// if we are interrupted, we only record the interruption
			_exceptionQueue.add(new OpenPGPException(e));
		} catch (Throwable t) {
			// every consuming stops with an exception
			_exceptionQueue.add(new OpenPGPException(t));
			try {
				// we blocked on the take, we took an object from the queue, now we have to put an object back
				_queue.put(new ByteBufferWrapper());
			} catch (InterruptedException f) {
				// we dont have to stuff anything, if we are interrupted, we don't do anything
				//$FALL-THROUGH$
			}
		}
	}

	/**
	 * Setting this to true will reset rather than clean up the facility.
	 * 
	 * @param onCompletionReset
	 */
	public void setCompletionReset(boolean onCompletionReset) {
		_onCompletionReset = onCompletionReset;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Statistics are counted per run. Clearing the stop flag lets a worker stopped in an
		// earlier run produce again.
		_numberOfAllocations = 0;
		if (_mode == AsyncFacilityMode.ASYNC_CONSUME) {
			consume();
		} else if (_mode == AsyncFacilityMode.ASYNC_PRODUCE) {
			_stopProducing = false;
			produce();
		} else {
			// nothing
		}
		try {
			if (_onCompletionReset) {
				_facility.reset();
			} else {
				_facility.done();
			}
			// The flag is cleared only after reset() or done() succeeds, so after a failure the
			// next run still resets.
			_onCompletionReset = false;
		} catch (OpenPGPException e) {
			_exceptionQueue.add(e);
			// This take blocks until the queue holds an element.
			try {
				// we took the first, now we have to remove all producing threads from blocking on put
				_queue.take();
			} catch (InterruptedException f) {
				// we dont have to stuff anything, if we are interrupted, we don't do anything
				//$FALL-THROUGH$
			}
		}
	}

	/**
	 * must be done only if not working
	 * 
	 * @param mode
	 *            the mode to set
	 */
	public void setMode(AsyncFacilityMode mode) {
		// This is a plain field write with no locking, so it is only valid between runs.
		_mode = mode;
	}

	/**
	 * Signals the producer to stop producing.
	 */
	public void stopProducing() {
		// The flag is tested at the top of each produce loop, so a produce call already under way
		// finishes first.
		_stopProducing = true;
	}

	/**
	 * <strong>The caller must assure that there is a receiving thread.</strong>
	 * 
	 * @throws InterruptedException
	 */
	public void stopConsuming() throws InterruptedException {
		// This queues the end marker. The put blocks while the queue is full, which is why a
		// thread must be taking from it.
		_queue.put(new ByteBufferWrapper());
	}
}
