package com.sellatia.innerclass.bean;

/**
 * The inner class a forum card opens.
 */
public class SummerBean extends ClassBean {
}
