/*
 * Adds nothing to PageKeyHolder; it only gives the page key a parameter type.
 */
package com.tencent.ibg.voov.livecore.base;

public class PageKeyParams extends PageKeyHolder {

}
