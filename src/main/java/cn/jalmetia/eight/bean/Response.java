/*
 * Holds one parsed XML document whose root element is response, filled in by the Simple XML
 * framework from the annotations on each field. Every element and list is declared optional, so a
 * given response carries only the parts its request returned, and the rest keep their Java
 * defaults: null for objects and lists, false for result, 0 for code. The detail page builders
 * read one sub-object from it each: DetailEstab uses getEstablishment, DetailExhibition uses
 * getExhibition and DetailImgTxt uses getImgtxt.
 */
package cn.jalmetia.eight.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/*
 * first xml node
 * 
 */
@Root(name = "response")
public class Response extends CommonVo {

	/**
	 * An inline list means each menu element sits directly under response with no wrapping
	 * element. When no menu entries are present, the field stays null rather than becoming an
	 * empty list. The same holds for the other inline lists below.
	 */
	@ElementList(entry = "menu", inline = true, required = false)
	private List<Menu> menus;

	@ElementList(entry = "column", inline = true, required = false)
	private List<Column> firstColumns;

	@ElementList(entry = "content", inline = true, required = false)
	private List<News> news;

	@ElementList(entry = "adver", inline = true, required = false)
	private List<Adver> advers;

	/**
	 * A single optional child element. If it is absent, the field stays null, so callers must
	 * check for null before reading from it.
	 */
	@Element(name = "clientInfo", required = false)
	private ClientInfo clientInfo;

	@Element(name = "pageInfo", required = false)
	private PageInfo pageInfo;

	@Element(name = "page", required = false)
	private Page page;

	@ElementList(entry = "search", inline = true, required = false)
	private List<SearchInfo> searchList;

	@ElementList(entry = "collect", inline = true, required = false)
	private List<CollectInfo> collectList;

	@ElementList(entry = "messages", inline = true, required = false)
	private List<MessagesInfo> messagesList;

	/**
	 * Binds the textImage element, which DetailImgTxt turns into a detail page.
	 */
	@Element(name = "textImage", required = false)
	private ImgTxt imgtxt;

	/**
	 * Because the field is a primitive, an absent result element reads as false. An absent element
	 * therefore cannot be told apart from an explicit false.
	 */
	@Element(name = "result", required = false)
	private boolean result;

	@Element(name = "msg", required = false)
	private String msg;

	@Element(name = "member", required = false)
	private UserInfo member;

	/**
	 * Likewise, an absent code element reads as 0, the same as an explicit 0.
	 */
	@Element(name = "code", required = false)
	private int code;

	/**
	 * The XML element name differs from the field name. Here recruitment fills joinus, and below
	 * commodity fills product and enterprise fills establishment.
	 */
	@Element(name = "recruitment", required = false)
	private JoinUs joinus;

	@Element(name = "commodity", required = false)
	private Product product;

	@Element(name = "exhibition", required = false)
	private Exhibition exhibition;

	@Element(name = "enterprise", required = false)
	private Establishment establishment;

	/**
	 * Binds the element spelled suppy exactly. Changing this name changes which element is read
	 * into supply.
	 */
	@Element(name = "suppy", required = false)
	private Supply supply;

	/**
	 * Returns the stored list itself, which is null when no menu entries were parsed.
	 */
	public List<Menu> getMenus() {
		return menus;
	}

	public void setMenus(List<Menu> menus) {
		this.menus = menus;
	}

	public List<Column> getFirstColumns() {
		return firstColumns;
	}

	public void setFirstColumns(
			List<Column> firstColumns) {
		this.firstColumns = firstColumns;
	}

	public List<News> getNews() {
		return news;
	}

	public void setNews(List<News> news) {
		this.news = news;
	}

	public List<Adver> getAdvers() {
		return advers;
	}

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	public void setAdvers(List<Adver> advers) {
		this.advers = advers;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public List<SearchInfo> getSearchList() {
		return searchList;
	}

	public void setSearchList(List<SearchInfo> searchList) {
		this.searchList = searchList;
	}

	public List<CollectInfo> getCollectList() {
		return collectList;
	}

	public void setCollectList(List<CollectInfo> collectList) {
		this.collectList = collectList;
	}

	public List<MessagesInfo> getMessagesList() {
		return messagesList;
	}

	public void setMessagesList(List<MessagesInfo> messagesList) {
		this.messagesList = messagesList;
	}

	public ImgTxt getImgtxt() {
		return imgtxt;
	}

	public void setImgtxt(ImgTxt imgtxt) {
		this.imgtxt = imgtxt;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public UserInfo getMember() {
		return member;
	}

	public void setMember(UserInfo member) {
		this.member = member;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public JoinUs getJoinus() {
		return joinus;
	}

	public void setJoinus(JoinUs joinus) {
		this.joinus = joinus;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public Exhibition getExhibition() {
		return exhibition;
	}

	public void setExhibition(Exhibition exhibition) {
		this.exhibition = exhibition;
	}

	public Establishment getEstablishment() {
		return establishment;
	}

	public void setEstablishment(Establishment establishment) {
		this.establishment = establishment;
	}

	public Supply getSupply() {
		return supply;
	}

	public void setSupply(Supply supply) {
		this.supply = supply;
	}

	public Page getPage() {
		return page;
	}
}
