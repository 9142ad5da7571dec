/*
 * Renders a product from Response.getProduct: a title and release date header, an optional
 * picture, normal and member prices, then the raw product content.
 */
package cn.jalmetia.eight.ui;

import android.content.Context;
import android.text.TextUtils;

import cn.jalmetia.eight.bean.CommonVo;
import cn.jalmetia.eight.bean.Product;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eightgrid_10292.R;

/**
 * 《商品详情构建》
 *
 */
public class DetailProduct extends DetailInfo{
	
	private Context context;
	
	public DetailProduct(Context context) {
		this.context = context;
	}
	
	@Override
	public CommonVo getCommVo(Response response,int dataType) {
		return response.getProduct();
	}

	@Override
	public StringBuffer buildHtml(CommonVo result) {
		final StringBuffer buffer = new StringBuffer();
		final Product product = (Product) result;
		// A null title becomes empty, so neither the heading nor the collect title shows the text
		// "null".
		if(product.getTitle()!=null){
			setTitleParam(product.getTitle());
		}else{
			setTitleParam("");
		}
		setIdParam(product.getId());
		buffer.append(head);
		// Only the first ten characters of the release date are shown; a null or shorter value
		// throws, which TaskHandler catches as a load failure.
		buffer.append("<body><div class=\"content\"><div class=\"shop_title\"><p>").append(htmlText(getTitleParam())).append("</p>").append("<p><span>").append(htmlText(product.getReleaseDate().subSequence(0, 10))).append("</span></p>");
		buffer.append("</div>");
		if(product.getPictureUrl() != null){
			// The stored picture path loses its first eight characters and is prefixed with the
			// image host, shown at a fixed 239 by 184 size.
			buffer.append(" <div align='center'><img src=\"").append(htmlText("http://imgs.app.example"+product.getPictureUrl().substring(8))).append("\" width=\"239\" height=\"184\" /></div>");
		}
		buffer.append("<div class=\"price\">");
		buffer.append("<ul><li><span>").append(context.getString(R.string.product_price)).append("</span>").append(htmlText(product.getPrice())).append("</li>");
		buffer.append("<li class=\"lef\"><span>").append(context.getString(R.string.product_mem_price)).append("</span>").append(htmlText(product.getMemberPrice())).append("</li></ul>");
		buffer.append(" </div>");
		buffer.append("</div>");
		if(product.getContent() != null){
			buffer.append(product.getContent());
		}
		buffer.append("</body></html>");
		return buffer;
	}

	private static String htmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
}
