// Stand-in for the router SDK's lookup failure.
package com.haowanyou.router.utils;

public class NotFoundComponentException extends RuntimeException {
}
