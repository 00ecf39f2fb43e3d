/*
 * Declares an empty public class with no fields or methods.
 */
package com.sellatia.routercore.moduleservice;

public class ReportRouterService {
}
