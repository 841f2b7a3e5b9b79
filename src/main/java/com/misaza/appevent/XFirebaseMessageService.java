/*
 * Subclasses FirebaseMessagingService without overrides, keeping the library's default message
 * handling.
 */
package com.misaza.appevent;

import com.google.firebase.messaging.FirebaseMessagingService;

public class XFirebaseMessageService extends FirebaseMessagingService {//这玩意得在mainfest 里注册
}
