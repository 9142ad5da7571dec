/*
 * Maps the numeric data type from DetailInfoActivity to a new builder instance; types 1 to 6 each
 * have one, and any other value returns null.
 */
package cn.jalmetia.eight.ui;

import android.content.Context;

public class DetailInfoFactory {

	public static DetailInfo createPage(int type,Context context){
		DetailInfo detailInfo = null;
			switch (type) {
			case 1:
				detailInfo = new DetailImgTxt(context);
				break;
			case 2:
				detailInfo = new DetailProduct(context);
				break;
			case 3:
				detailInfo = new DetailJoinUs(context);
				break;
			case 4:
				detailInfo = new DetailExhibition(context);
				break;
			case 5:
				detailInfo = new DetailEstab(context);
				break;
			case 6:
				detailInfo = new DetailSupplyDemand(context);
				break;
			default:
				break;
			}
		return detailInfo;
	}
}
