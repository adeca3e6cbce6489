/*
 * Unchecked exception thrown by the Archmage classes for illegal schemas, missing dispatchers, bad
 * injection or failed dispatcher instantiation.
 */
package com.alsaria.base.archmage;

/**
 * <p><b>功能描述：</b>该类描述Archmage用到的异常</p>
 *
 */
final class ArchmageException extends RuntimeException{
   
    public ArchmageException(String detailMessage){
        super(detailMessage);
    }

    public ArchmageException(String detailMessage, Throwable throwable){
        super(detailMessage, throwable);
    }
}
