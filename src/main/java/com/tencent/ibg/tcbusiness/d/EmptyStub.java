package com.tencent.ibg.tcbusiness.d;

// Intentionally empty placeholder class.
public class EmptyStub {}
