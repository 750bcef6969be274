package net.ralrivia.wxqd.activity.movieticket.util;

/**
 * Stand-in for the CCB (China Construction Bank) payment interface tool, a billing service that
 * cannot be had here. The application only holds a reference to it (MyApplication.get/setPayTool);
 * no payment runs through it, so it carries nothing and never reports an order as paid.
 */
public class CCBPay_Interface_Tool {
}
