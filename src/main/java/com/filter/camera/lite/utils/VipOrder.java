package com.filter.camera.lite.utils;

/** One VIP order of the user, as the order server lists it. */
public class VipOrder {

    public String orderId;
}
