/*
 * Single-method interface, so a lambda can implement create for a SwipeMenu.
 */
package com.calsanor.app.swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
