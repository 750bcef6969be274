package net.ralrivia.wxqd.activity.subway.vote;

/**
 * A FlowIndicator must implement this interface so that it can receive callbacks
 * from ViewFlow.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	
	/**
	 * Bind it to a ViewFlow.
	 * @param view
	 */
    public  void setViewFlow(ViewFlow view);
    
    /** 
     * Notify the indicator when scrolling so it can reposition itself. 
     * @param h
     * @param v
     * @param oldh
     * @param oldv
     */
    public  void onScrolled(int h, int v, int oldh, int oldv);
    
}
