/*
 * Holds one service's id, controller name and transition name, together with its next,
 * input-error, service-error and system-error pages. Each page kind is kept both as a single
 * PageModel and as a Collection. Nothing links the single and collection forms: each setter stores
 * the reference it receives, and each getter returns that same reference unchanged.
 */
package jp.co.eldeto.framework.util.convert.service;

import java.util.Collection;

/**
 * サービスの遷移先ページ情報を保持するモデル
 */
class ServiceModel {

	private String id;
	private PageModel nextPage;
	private PageModel inputErrorPage;
	private PageModel serviceErrorPage;
	private PageModel systemErrorPage;
	/**
	 * No element type is declared, and this class never inspects what the collections hold.
	 */
	private Collection nextPages;
	private Collection inputErrorPages;
	private Collection serviceErrorPages;
	private Collection systemErrorPages;
	/**
	 * Set and read independently of id; no method here derives one from the other.
	 */
	private String serviceControllerName;
	private String transitionName;
	
	String getServiceControllerName() {
		return serviceControllerName;
	}
	void setServiceControllerName(String serviceControllerName) {
		this.serviceControllerName = serviceControllerName;
	}

	String getTransitionName() {
		return transitionName;
	}
	void setTransitionName(String transitionName) {
		this.transitionName = transitionName;
	}

	void setId(String id) {
		this.id = id;
	}
	String getId() {
		return id;
	}
	
	void setNextPage(PageModel nextPage) {
		this.nextPage = nextPage;
	}
	PageModel getNextPage() {
		return this.nextPage;
	}
	
	void setInputErrorPage(PageModel inputErrorPage) {
		this.inputErrorPage = inputErrorPage;
	}
	PageModel getInputErrorPage() {
		return this.inputErrorPage;
	}
	
	void setServiceErrorPage(PageModel serviceErrorPage) {
		this.serviceErrorPage = serviceErrorPage;
	}
	PageModel getServiceErrorPage() {
		return this.serviceErrorPage;
	}
	
	void setSystemErrorPage(PageModel systemErrorPage) {
		this.systemErrorPage = systemErrorPage;
	}
	PageModel getSystemErrorPage() {
		return this.systemErrorPage;
	}
	
	void setNextPages(Collection nextPages) {
		this.nextPages = nextPages;
	}
	Collection getNextPages() {
		return this.nextPages;
	}
	void setInputErrorPages(Collection inputErrorPages) {
		this.inputErrorPages = inputErrorPages;
	}
	Collection getInputErrorPages() {
		return this.inputErrorPages;
	}
	void setServiceErrorPages(Collection serviceErrorPages) {
		this.serviceErrorPages = serviceErrorPages;
	}
	Collection getServiceErrorPages() {
		return this.serviceErrorPages;
	}
	void setSystemErrorPages(Collection systemErrorPages) {
		this.systemErrorPages = systemErrorPages;
	}
	Collection getSystemErrorPages() {
		return this.systemErrorPages;
	}
}
