/*
 * Plain holder for a named tree node with its level and open state.
 */
package com.alrelia.iclinicapp;

public class Entity {

    public String Name;
    public int HasChild;
    public String DOcumentLibreryID;
    public int level;
    public boolean isOpened;
    public String EncodedName;

}
