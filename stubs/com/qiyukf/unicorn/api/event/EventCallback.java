// Stand-in for the QiYu customer-service SDK's event callback (the SDK is not on the class path
// here): handed to a handler with an event; the project's handler calls nothing on it.
package com.qiyukf.unicorn.api.event;

public interface EventCallback<T> {
}
