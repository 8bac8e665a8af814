// Replacement of the maker's framework for this app: base class of the app's constants.
package cn.melvirio.aframework.constant;

public class AfConstant {
}
