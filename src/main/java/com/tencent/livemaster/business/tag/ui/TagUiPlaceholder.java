/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.livemaster.business.tag.ui;

public class TagUiPlaceholder {
}
