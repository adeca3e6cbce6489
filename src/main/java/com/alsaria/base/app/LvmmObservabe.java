/*
 * Empty class whose constructor only calls Object's constructor.
 */
package com.alsaria.base.app;

public class LvmmObservabe {

    public LvmmObservabe(){
        super();
    }
}
