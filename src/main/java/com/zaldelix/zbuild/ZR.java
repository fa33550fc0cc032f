package com.zaldelix.zbuild;

import com.drateno.android.sdk.Yodo1Builder;

public class ZR {
	
	// gets resource id by resource name and type
	public static int getCurrentResourceId(String name, String type) {
		// Android returns 0 when no resource with this name and type exists.
		return Yodo1Builder.getInstance().getApplication().getResources().getIdentifier(name, type, Yodo1Builder.getInstance().getApplication().getPackageName());
	};
	
}
