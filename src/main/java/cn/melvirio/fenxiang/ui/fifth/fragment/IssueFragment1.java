package cn.melvirio.fenxiang.ui.fifth.fragment;

/**
 * 我的发布. The same list as IssueFragment2_2.
 */
public class IssueFragment1 extends IssueFragment2_2 {
}
