// Stand-in for the ByteDance APM Insight agent's switch holder (served only from the vendor's own
// repository): the page-load switch the app turns on.
package com.bytedance.apm.agent.v2;

public class InstructOperationSwitch {
    public static boolean sPageLoadSwitch = false;
}
