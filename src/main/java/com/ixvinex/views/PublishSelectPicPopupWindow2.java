package com.ixvinex.views;

import android.widget.PopupWindow;

/**
 * The type of BeizhuDialog's picture menu field, which nothing sets or shows.
 */
public class PublishSelectPicPopupWindow2 extends PopupWindow {
}
