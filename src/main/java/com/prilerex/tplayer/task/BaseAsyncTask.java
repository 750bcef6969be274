package com.prilerex.tplayer.task;

/**
 * This class is a basic class module for async tasks. Subclasses implement
 * {@link #taskExecuteCode()} and may override the lifecycle callbacks.
 *
 */
public abstract class BaseAsyncTask extends Thread {

    /**
     * Indicates that no error occurred
     */
    public static final int ERROR_NONE = 0;
    /**
     * Indicates an exception in the task's call method
     */
    public static final int ERROR_EXCEPTION = 1;
    
    /**
     * an identifier can be attached to the Task to distinguish different tasks.
     */
    private String mIdentifier = null;

    /**
     * The current status of this task
     */
    private volatile Status mStatus = Status.PENDING;

    /**
     * PENDING is only the initial value; run() moves straight to RUNNING and ends in either
     * CANCELLED or FINISHED, never both.
     */
    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that {@link BaseAsyncTask} has finished.
         */
        FINISHED,
        /**
         * Indicates that {@link BaseAsyncTask} has cancelled.
         */
        CANCELLED;
    }
    
    protected boolean mIsCancelled = false;
    
    protected int mErrorID = ERROR_NONE;

    /** The millisecond interval of posting progress. **/
    protected int mProgressInterval = 300;

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    public String getIdentifier() {
        return mIdentifier;
    }
    
    public final Status getStatus() {
        return mStatus;
    }

    public final int getErrorID() {
        return mErrorID;
    }
    
    /**
     * Cancellation is cooperative. The interrupt only wakes blocking calls that honour it, and
     * run() tests mIsCancelled only between steps, so a cancel during taskExecuteCode() takes
     * effect when it returns or when the subclass polls the flag.
     */
    public void cancel() {
        super.interrupt();
        mIsCancelled = true;
    }

    /**
     * Routes a plain Thread.interrupt() through cancel(), so it also sets the cancelled flag and
     * runs any subclass cancel logic.
     */
    @Override
    public void interrupt() {
        cancel();
    }
    
    public void destroy() {
        mIdentifier = null;
    }

    /**
     * Status becomes RUNNING even if the task was cancelled before start. Cancellation takes
     * priority: if the flag is set at any point before the final check, onTaskCancelled() runs
     * instead of onTaskCompleted(). All callbacks run on this task thread.
     */
    @Override
    public void run() {
        mStatus = Status.RUNNING;
        if (!mIsCancelled) {
            onTaskStarted();
        }
        
        if (!mIsCancelled) {
            taskExecuteCode();
        }
        
        if (mIsCancelled) {
            mStatus = Status.CANCELLED;
            onTaskCancelled();
        } else {
            mStatus = Status.FINISHED;
            onTaskCompleted();
        }
    }

    /**
     * The main work of the task, run on the task thread.
     * The subclasses should override this method for different task handling.
     */
    protected abstract void taskExecuteCode();

    /**
     * Runs on the task thread before running the task. 
     */
    protected void onTaskStarted() {
        // For implementation for classes derived from this class.
    }

    /**
     * Runs on the task thread after task execution completed. 
     * 
     */
    protected void onTaskCompleted() {
        // For implementation for classes derived from this class.
    }

    /**
     * Runs on the task thread after task cancelled. 
     * 
     */
    protected void onTaskCancelled() {
        // For implementation for classes derived from this class.
    }

    /**
     * Called while the task is progressing.
     */
    protected void onPostProgress() {
        // For implementation for classes derived from this class.
    }

}
