package com.ralrivia.wxqd.view.swipelayout;

import java.util.List;

/**
 * Tracks which rows are open, by position or by layout, according to the chosen Mode.
 */
public interface SwipeItemMangerInterface {
    /**
     * you should set a mode to your SwipeItemManager.
     * <p/>
     * setMode 设置一个SwipeItemManager的模式
     */
    void setMode(SwipeItemMangerImpl.Mode mode);

    /**
     * get current mode.
     * <p/>
     * 获得当前模式的SwipeItemManager
     */
    SwipeItemMangerImpl.Mode getMode();

    void openItem(int position);

    void closeItem(int position);

    /**
     * close all items except
     */
    void closeAllExcept(SwipeLayout swipeLayout);

    List<Integer> getOpenItems();

    List<SwipeLayout> getOpenLayouts();

    void removeShownLayouts(SwipeLayout instance);

    boolean isOpen(int position);
}
