package com.tencent.ibg.voov.livecore.base;

/**
 * Base of the controllers: a TaggedRequestManager.
 */
public class BaseController extends TaggedRequestManager implements IController {
}
