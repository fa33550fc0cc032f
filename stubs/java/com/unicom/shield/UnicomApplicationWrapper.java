// Stand-in for the China Unicom billing SDK's application wrapper (the vendor SDK can't be had
// here): a plain Application that the SDK's Yodo1Application extends.
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
