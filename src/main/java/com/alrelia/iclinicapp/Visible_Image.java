package com.alrelia.iclinicapp;

// Only the type of an unused field in E_Locker.
public class Visible_Image {
}
