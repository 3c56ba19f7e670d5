/*
 * Backs a product store screen: public LiveData fields carry the order count, the paged product
 * list, product detail, order spaces, category and sort filters, the brand list and loading or
 * error events for an observing view. Swipe-refresh commands drive the requests: a top pull
 * reloads page one plus, depending on the command, the order count and filters or the brand list,
 * and a bottom pull asks for the next page. Each request goes through GeneralServiceBiz with an rx
 * Observer whose onNext branches on the response code. productParam keeps the page cursor between
 * list calls. A detail fetch chains into the order-space fetch, which publishes only once mData
 * holds that detail.
 */
package com.lorlaren.common_code.pages.yxj.store;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.analyticslib.bean.AnalyEventMap;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.IdNamePairBean;
import com.lorlaren.common_code.bean.OrderNumber;
import com.lorlaren.common_code.bean.Product;
import com.lorlaren.common_code.bean.ProductInfo;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.bean.ReplaceProductBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.lorlaren.common_code.callback.binding.command.BindingConsumer;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseViewModel;
import com.lorlaren.common_code.pages.SingleLiveEvent;
import com.lorlaren.common_code.pages.scm.bean.OrderSpaceBean;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class GoodsStoreViewModel extends BaseViewModel {

	public MutableLiveData<Integer> orderNumberLiveData = new MutableLiveData<>();
	/**
	 * Accumulated product list: replaced on a top refresh and extended in place on a bottom load;
	 * its size is compared with the server total to tell whether more pages remain.
	 */
	public MutableLiveData<List<Product>> productLiveData = new MutableLiveData<>();
	public MutableLiveData<List<OrderSpaceBean>> orderSpaceLiveData = new MutableLiveData<>();
	public MutableLiveData<ProductInfo> prdInfoLiveData = new MutableLiveData<>();
	public MutableLiveData<List<Item>> followLiveData = new MutableLiveData<>();
	public MutableLiveData<List<Item>> priceSortLiveData = new MutableLiveData<>();
	/**
	 * Tells the view which swipe directions stay enabled: TOP alone once every product is loaded,
	 * BOTH while pages remain.
	 */
	public MutableLiveData<SwipyRefreshLayoutDirection> directionLiveData = new MutableLiveData<>();
	/**
	 * Loading and error events for the order-number, detail, order-space and original-info
	 * requests; the product list reports through the inherited viewActionEvent instead.
	 */
	public MutableLiveData<ViewActionEvent> progressLiveData = new MutableLiveData<>();
	/**
	 * Set to true only when the loaded list size equals the server total; never set to false here.
	 */
	public MutableLiveData<Boolean> addFooterViewLiveData = new MutableLiveData<>();
	/**
	 * Set to true only after a top refresh that returned at least one product.
	 */
	public MutableLiveData<Boolean> scrollFirstItem = new MutableLiveData<>();
	public MutableLiveData<List<IdNamePairBean>> brandListLiveData = new MutableLiveData<>();

	public AnalyEventMap eventData = new AnalyEventMap();
	/**
	 * Last product detail loaded by getProductPrdInfo; getOrderSpaceList publishes nothing while
	 * it is still null.
	 */
	private ProductInfo mData;

	public SingleLiveEvent<ProductOriginalInfo> productOriginalInfoLiveData = new SingleLiveEvent<>();


	/**
	 * Ends the analytics page for eventData on every pull, reloads the order count and filters
	 * only on a top pull, then loads products in either direction.
	 */
	public BindingCommand onRefreshMaterialCommand = new BindingCommand<>(
		new BindingConsumer<SwipyRefreshLayoutDirection>() {
			@Override
			public void call(SwipyRefreshLayoutDirection direction) {
				AnalyzeAgent.getInstance().onPageEnd(null, eventData);
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					getOrderNumber();
					getFilterData();
				}
				getProductList(direction);

			}
		});

	/**
	 * Loads products first, then reloads the brand list only on a top pull.
	 */
	public BindingCommand onRefreshGoodsCommand = new BindingCommand<>(
		new BindingConsumer<SwipyRefreshLayoutDirection>() {
			@Override
			public void call(SwipyRefreshLayoutDirection direction) {
				getProductList(direction);
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					getProductBrandList();
				}
			}
		});

	/**
	 * Sent unchanged by getOrderNumber; nothing in this class writes to it, so it must be filled
	 * before a refresh.
	 */
	public RequestParams orderMainIdParam = new RequestParams();
	/**
	 * Product query plus page cursor shared across getProductList calls; besides page and
	 * page_size, any other keys put here go with every page request.
	 */
	public RequestParams productParam = new RequestParams();

	public void getOrderNumber() {
		// Progress is raised before the request and cleared in onCompleted or replaced in onError.
		progressLiveData.setValue(new ViewActionEvent(1, R.string.loading));
		GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getOrderNumber(orderMainIdParam,
			new Observer<BaseResponse<OrderNumber>>() {

				@Override
				public void onCompleted() {
					progressLiveData.setValue(new ViewActionEvent(2));
				}

				@Override
				public void onError(Throwable e) {
					progressLiveData.setValue(new ViewActionEvent(4, e));
				}

				@Override
				public void onNext(BaseResponse<OrderNumber> listBaseResponse) {
					// An OK code publishes the count; a relogin code toasts and logs out; every
					// other code puts the server description into a code-5 progress event.
					if (Constants.RESPONSE_OK.equals(listBaseResponse.getCode())) {
						orderNumberLiveData.setValue(listBaseResponse.getData().getNum());
					} else if (Constants.RESPONSE_RELOGIN.equals(listBaseResponse.getCode())) {
						ToastView.showAutoDismiss(BaseApplication.getInstance(),
							listBaseResponse.getDescription());
						loginOut();
					} else if (Constants.RESPONSE_NO_PERMISSIONS.equals(listBaseResponse.getCode())) {
						progressLiveData.setValue(
							new ViewActionEvent(5, listBaseResponse.getDescription()));
					} else {
						progressLiveData.setValue(
							new ViewActionEvent(5, listBaseResponse.getDescription()));
					}
				}
			}
		);
	}

	/**
	 * Requests one page of products, either restarting at page 1 or advancing the stored page,
	 * then merges the result into productLiveData and updates the swipe direction, footer and
	 * empty state.
	 */
	public void getProductList(SwipyRefreshLayoutDirection direction) {
		// Page size is fixed at 24 and re-put on every call.
		productParam.put("page_size", "24");
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			viewActionEvent.setValue(new ViewActionEvent(1));
			// A top pull always restarts at page 1, however many pages were loaded before.
			productParam.put("page", "1");
		} else {
			// A bottom pull reads the last requested page and asks for the next, so "2" becomes
			// "3"; a page must already be stored, which a prior top pull provides.
			int page = Integer.parseInt(productParam.get("page"));
			productParam.put("page", String.valueOf(page + 1));
		}

		for (String key : productParam.keySet()) {
			productParam.put(key,productParam.get(key));
		}

		GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getProductSpuList(productParam,
			new Observer<BaseResponse<BaseListResponseData<Product>>>() {
				@Override
				public void onCompleted() {
					viewActionEvent.setValue(new ViewActionEvent(2));
				}

				@Override
				public void onError(Throwable e) {
					// The page was advanced before the request, so a failed bottom load calls
					// previousPage; a top load starts from page 1 anyway and skips this.
					if (direction != SwipyRefreshLayoutDirection.TOP) {
						productParam.previousPage();
					}
					viewActionEvent.setValue(new ViewActionEvent(4, e));
				}

				@Override
				public void onNext(BaseResponse<BaseListResponseData<Product>> listBaseResponse) {
					if (Constants.RESPONSE_OK.equals(listBaseResponse.getCode())) {
						List<Product> products = listBaseResponse.getData().getList();
						// A null list is treated as empty so the size checks and addAll below
						// still work.
						if (products == null) {
							products = new ArrayList<>();
						}
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							productLiveData.setValue(products);
							if (productLiveData.getValue().size() > 0) {
								scrollFirstItem.setValue(true);
							}
						} else {
							// Appends to the list already held and sets it again so observers are
							// notified.
							List<Product> list = productLiveData.getValue();
							list.addAll(products);
							productLiveData.setValue(list);
						}
						// Exact match with the total ends paging: with a total of 50, pages 1 and
						// 2 give 48 and keep BOTH, page 3 adds 2 to reach 50 and limits the swipe
						// to TOP with a footer.
						if (productLiveData.getValue().size() == listBaseResponse.getData().getTotal()) {
							directionLiveData.setValue(SwipyRefreshLayoutDirection.TOP);
							addFooterViewLiveData.setValue(true);
						} else {
							directionLiveData.setValue(SwipyRefreshLayoutDirection.BOTH);
						}
						// An empty result after the merge shows the "no related content" state.
						if (productLiveData.getValue().size() == 0) {
							viewActionEvent.setValue(new ViewActionEvent(3, "暂无相关内容"));
						}
					} else if (Constants.RESPONSE_RELOGIN.equals(listBaseResponse.getCode())) {
						ToastView.showAutoDismiss(BaseApplication.getInstance(),
							listBaseResponse.getDescription());
						loginOut();
					} else if (Constants.RESPONSE_NO_PERMISSIONS.equals(listBaseResponse.getCode())) {
						// A rejected bottom load also calls previousPage, the same as onError
						// does.
						if (direction != SwipyRefreshLayoutDirection.TOP) {
							productParam.previousPage();
						}
						viewActionEvent.setValue(new ViewActionEvent(5, listBaseResponse.getDescription()));
					} else {
						if (direction != SwipyRefreshLayoutDirection.TOP) {
							productParam.previousPage();
						}
						viewActionEvent.setValue(
							new ViewActionEvent(5, listBaseResponse.getDescription()));
					}
				}
			}
		);
	}

	/**
	 * Loads the detail for spu_id; only on an OK code it stores it in mData, publishes it and then
	 * starts getOrderSpaceList for orderMainId.
	 */
	public void getProductPrdInfo(final int spu_id, final String orderMainId) {
		RequestParams params = new RequestParams();
		params.put("spu_id", String.valueOf(spu_id));
		progressLiveData.setValue(new ViewActionEvent(1));
		GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getProductPrdInfo(params,
			new Observer<BaseResponse<ProductInfo>>() {
				@Override
				public void onCompleted() {
					progressLiveData.setValue(new ViewActionEvent(2));
				}

				@Override
				public void onError(Throwable e) {
					progressLiveData.setValue(new ViewActionEvent(4, e));
				}

				@Override
				public void onNext(BaseResponse<ProductInfo> response) {
					if (Constants.RESPONSE_OK.equals(response.getCode())) {
						mData = response.getData();
						prdInfoLiveData.setValue(mData);
						getOrderSpaceList(spu_id, orderMainId);
					} else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
						ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
						loginOut();
					} else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
						progressLiveData.setValue(
							new ViewActionEvent(5, response.getDescription()));
					} else {
						progressLiveData.setValue(
							new ViewActionEvent(5, response.getDescription()));
					}
				}
			}
		);
	}

	/**
	 * Sends only order_id; publishes the spaces only on an OK code with non-null data and a detail
	 * already in mData, and ignores every other code apart from the progress events.
	 */
	public void getOrderSpaceList(final int spu_id, final String orderMainId) {
		RequestParams params = new RequestParams();
		params.put("order_id", orderMainId);
		progressLiveData.setValue(new ViewActionEvent(1));
		GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getOrderSpaceList(params,
			new Observer<BaseResponse<List<OrderSpaceBean>>>() {
				@Override
				public void onCompleted() {
					progressLiveData.setValue(new ViewActionEvent(2));
				}

				@Override
				public void onError(Throwable e) {
					progressLiveData.setValue(new ViewActionEvent(4, e));
				}

				@Override
				public void onNext(BaseResponse<List<OrderSpaceBean>> listBaseResponse) {
					if (Constants.RESPONSE_OK.equals(listBaseResponse.getCode())) {
						if (mData != null && listBaseResponse.getData() != null) {
							orderSpaceLiveData.setValue(listBaseResponse.getData());
						}
					}
				}
			}
		);
	}

	/**
	 * Starts the prd_category config lookup, whose callback fills followLiveData, and then sets
	 * priceSortLiveData right away whether or not that callback has run yet.
	 */
	public void getFilterData() {
		ConfigUtils.getInstance().getConfigByColumn(BaseApplication.getInstance(),
			"prd_category", new ICallBack() {
				@Override
				public void asyncConfig(ClueConfig clueConfig) {
					// A null or empty category config leaves followLiveData untouched.
					if (clueConfig != null && clueConfig.getItems() != null && clueConfig.getItems().size() > 0) {
						addAllOption(clueConfig.getItems());
					}
				}
			});
		List<Item> items = new ArrayList<>();
		// Three fixed sort options with ids 0 to 2; only the first is built with the extra true
		// flag.
		items.add(new Item(0, "默认排序", true));
		items.add(new Item(1, "按价格升序"));
		items.add(new Item(2, "按价格降序"));
		priceSortLiveData.setValue(items);
	}

	/**
	 * Adds an "all" entry at each level of the category tree, changing the config's own lists in
	 * place, then publishes the tree to followLiveData.
	 */
	private void addAllOption(List<Item> items) {
		Item itemCategory = new Item();
		itemCategory.setShowName("全部");
		itemCategory.setName("材料分类");
		// The top-level "all" entry goes first, before the loops, labelled with the category
		// column name.
		items.add(0, itemCategory);

		// First level: a category with id 5 and children [B] becomes [all(one=5), B], the new
		// entry carrying its parent's id and name.
		for (Item item : items) {
			if (item.getItems() != null && item.getItems().size() > 0) {
				Item item1 = new Item();
				item1.setCategory_one_id(item.getId());
				item1.setShowName("全部");
				item1.setName(item.getName());
				item.getItems().add(0, item1);
			}
		}
		// Second level: child B with id 7 under category 5, having children [C], becomes
		// [all(one=5, two=7), C], so each entry holds both ancestor ids.
		for (Item item : items) {
			if (item.getItems() != null && item.getItems().size() > 0) {
				for (Item item2 : item.getItems()) {
					if (item2.getItems() != null && item2.getItems().size() > 0) {
						Item item3 = new Item();
						item3.setCategory_one_id(item.getId());
						item3.setCategory_two_id(item2.getId());
						item3.setShowName("全部");
						item3.setName(item2.getName());
						item2.getItems().add(0, item3);
					}
				}
			}
		}
		followLiveData.setValue(items);
	}

	/**
	 * Maps every prd_brand config item to an id/name pair; an empty item list publishes an empty
	 * list and a null config publishes nothing.
	 */
	public void getProductBrandList() {
		ConfigUtils.getInstance().getConfigByColumn(BaseApplication.getInstance(),
			"prd_brand", new ICallBack() {
				@Override
				public void asyncConfig(ClueConfig clueConfig) {
					if (clueConfig != null && clueConfig.getItems() != null) {
						List<IdNamePairBean> beans = new ArrayList<>();
						for (Item item : clueConfig.getItems()) {
							beans.add(new IdNamePairBean(item.getId(), item.getName()));
						}
						brandListLiveData.setValue(beans);
					}
				}
		});
	}

	/**
	 * Builds one ReplaceProductBean per SKU, copying the SKU id, number and attributes and setting
	 * the given product name and brand on each; a null list gives a new empty list.
	 */
	public List<ReplaceProductBean> getSkuList(String prdName, String prdBrand, List<Product.SkuListBean> dataList){
		if(dataList != null){
			List<ReplaceProductBean> replaceProductBeanList = new ArrayList<>();
			for (Product.SkuListBean skuListBean : dataList) {
				String skuImg = "";
				if (!TextUtils.isEmpty(skuListBean.getImgs())) {
					// imgs holds a JSON string array; a value like ["a.jpg","b.jpg"] gives
					// "a.jpg", while an empty, blank or empty-array value leaves the image as "".
					List<String> imgs = JsonConverter.parseListFromJsonString(skuListBean.getImgs(),String.class);
					if(imgs != null && imgs.size() > 0){
						skuImg = imgs.get(0);
					}
				}
				ReplaceProductBean bean = new ReplaceProductBean();
				bean.setObj_id(skuListBean.getId());
				bean.setSku_img(skuImg);
				bean.setName(prdName);
				bean.setSku_prd_no(skuListBean.getPrd_no());
				bean.setSpec(skuListBean.getAttr_info());
				bean.setBrand_name(prdBrand);
				replaceProductBeanList.add(bean);
			}

			return replaceProductBeanList;
		}else{
			return new ArrayList<>();
		}
	}

	/**
	 * Loads a SKU's original info and publishes it on an OK code; other codes follow the same
	 * relogin and code-5 handling as the other requests.
	 */
	public void getProductOriginalInfo(final int skuId) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("sku_id", ""+skuId);
		progressLiveData.setValue(new ViewActionEvent(1));
		GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getProductOriginalInfo(requestParams, new Observer<BaseResponse<ProductOriginalInfo>>() {
			@Override
			public void onCompleted() {
				progressLiveData.setValue(new ViewActionEvent(2));
			}

			@Override
			public void onError(Throwable e) {
				// Besides the progress event, an error also dismisses the shared loading dialog.
				ProgressDialogUtil.dismissLoadingDialog();
				progressLiveData.setValue(new ViewActionEvent(4, e));
			}

			@Override
			public void onNext(BaseResponse<ProductOriginalInfo> productOriginalInfoBaseResponse) {
				if (Constants.RESPONSE_OK.equals(productOriginalInfoBaseResponse.getCode())) {
					productOriginalInfoLiveData.setValue(productOriginalInfoBaseResponse.getData());
				} else if (Constants.RESPONSE_RELOGIN.equals(productOriginalInfoBaseResponse.getCode())) {
					ToastView.showAutoDismiss(BaseApplication.getInstance(), productOriginalInfoBaseResponse.getDescription());
					loginOut();
				} else if (Constants.RESPONSE_NO_PERMISSIONS.equals(productOriginalInfoBaseResponse.getCode())) {
					progressLiveData.setValue(new ViewActionEvent(5, productOriginalInfoBaseResponse.getDescription()));
				} else {
					progressLiveData.setValue(new ViewActionEvent(5, productOriginalInfoBaseResponse.getDescription()));
				}
			}
		});
	}
}
