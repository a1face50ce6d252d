/*
 * A form for adding, editing or viewing one product; which mode applies comes from the intent's
 * "status" and "productId" extras. Every HttpRequestService call reports back to mHandler, which
 * updates the form or moves the save on to its next step. A save runs in this order: getTextValue
 * validates, dialogSubmit asks for confirmation, idExist checks the values on the server, and on
 * code "0" picFilter runs. Each file in MyApplicatiion.filelist is then uploaded one at a time,
 * and finally setProductInfo sends the add or the update. The image slots, the picker activity and
 * the save all share the static MyApplicatiion.filelist, which holds at most three local paths or
 * server URLs.
 */
package com.yx.productapp.activity.addproducrt;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.product.entity.ProductInfoBO;
import com.zalronor.applicationlibrary.product.entity.ProductPicBO;
import com.zalronor.applicationlibrary.product.entity.UploadFileBO;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.DateUtil;
import com.zalronor.applicationlibrary.utils.DialogUtil;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.zalronor.applicationlibrary.utils.TimeUtil;
import com.yx.productapp.R;
import com.yx.productapp.activity.addproducrt.addimg.ImgFileListActivity;
import com.yx.productapp.activity.addproducrt.view.AddImgPopupWindow;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status "2" or a non-empty productId makes the form editable, and status "1" makes it read-only.
 * Edit mode is told apart from add mode only by whether productId is empty.
 */
public class AddProductActivity extends BaseActivity {
	/**
	 * Request codes for the picker activities. onActivityResult uses them to tell the results
	 * apart.
	 */
	private static final int CLASSIFY_CODE = 1001;
	private static final int MODEL_CODE = 2002;
	private static final int UNIT_CODE = 2003;
	public static final int PHOTOGRAPH = 2004;
	private TextView tv_classify;// 分类
	private TextView tv_model;// 型号
	private TextView tv_product_no;// 商品编号
	private TextView tv_company;// 单位
	private EditText tv_product_name;// 商品名称
	private EditText tv_product_price;// 商品价格
	private EditText tv_product_year;// 存储年限
	private TextView tv_product_effect;// 生效日期
	private EditText tv_product_number;// 商品条形码
	private TextView img1subt;
	private TextView img2subt;
	private TextView img3subt;
	private ImageView img1, img2, img3;
	private LinearLayout cancel;
	private LinearLayout save;
	private LinearLayout layoutBtn;
	private TextView textView1,textView2,textView3;
	/**
	 * "1" means view only and "2" means add, as checked in initView and initProductInfoContent.
	 */
	private String status; // 商品状态
	/**
	 * In edit mode this holds the loaded product and is the object sent as JSON by the update.
	 * setProductInfo copies the same form values into both objects.
	 */
	private ProductInfoBO productInfo = new ProductInfoBO();// 保存商品信息
	/**
	 * Used only by the add request. The product number, English code and serial number are set
	 * only on this object.
	 */
	private ProductInfoBO addProductInfo = new ProductInfoBO();// 提交的商品信息
	/**
	 * Category levels from ClassifyActivity. setProductInfo uses the deepest non-empty level as
	 * the class id.
	 */
	private String categoryCode1;// 分类编码
	private String categoryCode2;
	private String categoryCode3;
	/**
	 * Type codes from the category picker, sent with the spec to obtain a product number.
	 */
	private String typeCode1;
	private String typeCode2;
	private String typeCode3;
	private String classify;
	private String model;
	private String company;
	private String name;
	private String price;
	private String effect;
	private String unitId;
	private String unitName;

	private String productNumber;
	private String specNumber;
	private String specCode;// 型号编码
	private String productId;// 在编辑状态下该字段不能为空
	private String productNo;// 商品编号

	private DatePickerDialog dialog;
	private AddImgPopupWindow pop;
	/**
	 * Index of the next filelist entry to upload. addProductPic increments it before sending, so
	 * in FLAT_ADDPIC it equals the number of uploads already started.
	 */
	private int picItem = 0;

	/**
	 * Filled by picFilter with comma-terminated ids and URLs of pictures to delete, and sent only
	 * with the update request.
	 */
	private StringBuffer deleteImgId = new StringBuffer();
	private StringBuffer deleteImgUrl = new StringBuffer();
	/**
	 * Path the camera was told to write to. It is set before the camera starts so that
	 * onActivityResult can add it to filelist.
	 */
	private String picFileFullName;

	/**
	 * Created on the main thread, so every callback runs there, after onCreate has finished and
	 * the views exist.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantFlag.FLAG_SUCCESS:// 数据请求处理成功
				ProgressDialogUtil.closeProgressDialog();
				String json = (String) msg.obj;
				// The server answers "1" for a successful add. The confirm dialog is then closed
				// and the activity removed from the stack.
				if (StringUtils.equals(json, "1")) {
					showToast("添加商品成功");
					DialogUtil.close();
					ActivityStackManager.getStackManager().popActivity(
							AddProductActivity.this);
				} else {
					showToast("添加商品失败");
				}
				break;
			case ConstantFlag.FLAG_ANALYZE_ERROR:// 数据返回为空
				ProgressDialogUtil.closeProgressDialog();
				showToast(R.string.data_err);
				break;
			case ConstantFlag.FLAG_FAILURE:// 服务器异常
				ProgressDialogUtil.closeProgressDialog();
				showToast(R.string.network_abnormal);
				break;
			// Product number result: "pid" is shown as the product number. If a key is missing,
			// the JSONException keeps the earlier values of the fields not yet assigned.
			case ConstantFlag.FLAT_PRODUCTNUMBER:
				ProgressDialogUtil.closeProgressDialog();
				JSONObject jsonObj = (JSONObject) msg.obj;
				try {
					productNo = jsonObj.getString("pid");
					productSerialNum = jsonObj.getString("product_serial_num");
					productEnCode = jsonObj.getString("product_en_code");
					tv_product_no.setText(productNo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// The rule chooses which pick requests a number: "1" the category, "2" the spec, and
			// "0" or "3" both (see onActivityResult). An empty reply keeps the previous rule.
			case ConstantFlag.FLAT_PRODUCTNUMBER_RULE:
				ProgressDialogUtil.closeProgressDialog();
				String rule = (String) msg.obj;
				if(StringUtils.isNotEmpty(rule)){
					productNumberRule = rule;
				}
				break;
			// Result of a load in view or edit mode. It replaces productInfo and then fills the
			// form from it.
			case ConstantFlag.FLAT_PRODUCTINFO:
				ProgressDialogUtil.closeProgressDialog();
				String productObj = (String) msg.obj;
				if (StringUtils.isNotEmpty(productObj)) {
					productInfo = GsonUtil.gsonToObject(productObj,
							ProductInfoBO.class);
					initProductInfoContent();
				}
				break;
			case ConstantFlag.FLAT_IDEXIST:
				ProgressDialogUtil.closeProgressDialog();
				// ( 0：可以添加 ;1:商品编号校验失败;2:条形码校验失败;3:生效日期校验失败)
				String code = (String) msg.obj;
				if (StringUtils.isNotEmpty(code)) {
					if (StringUtils.equals(code, "0")) {
						// The dialog is shown again because the upload chain and the save still
						// follow before any result closes it.
						ProgressDialogUtil.showProgressDialog(AddProductActivity.this);
						// Each save uploads from the first file again, without the ids that a failed
						// save uploaded.
						picItem = 0;
						productInfo.getProductPics().removeAll(addProductInfo.getProductPics());
						addProductInfo.getProductPics().clear();
						// This must run before the size check. In edit mode it removes pictures
						// already stored on the server from filelist, so if only kept pictures
						// remain the list is empty and the save goes straight to setProductInfo.
						picFilter();//图片过滤
						if (MyApplicatiion.filelist.size() == 0) {
							setProductInfo();
						} else {
							addProductPic(MyApplicatiion.filelist.get(0));
						}
					} else if (StringUtils.equals(code, "1")) {
						showToast("商品编号校验失败，请重新选择一次类别或规格型号");
					} else if (StringUtils.equals(code, "2")) {
						showToast("条形码校验失败，请重新输入");
					} else if (StringUtils.equals(code, "3")) {
						showToast("生效日期校验失败，请重新选择");
					}
				}
				break;
			// Each upload returns a picture id, which goes into both product objects; the progress
			// dialog stays open while the chain continues. With two files the flow is: upload 0
			// (picItem 1), here 1<2 so upload 1 (picItem 2), here 2<2 fails so setProductInfo
			// runs.
			case ConstantFlag.FLAT_ADDPIC:
				String picId = (String) msg.obj;
				if (StringUtils.isNotEmpty(picId)) {
					ProductPicBO pic = new ProductPicBO();
					pic.setPicId(picId);
					addProductInfo.getProductPics().add(pic);
					productInfo.getProductPics().add(pic);
					if (picItem < MyApplicatiion.filelist.size()) {
						addProductPic(MyApplicatiion.filelist.get(picItem));
					} else {
						setProductInfo();
					}
				}
				break;
			// The update also answers "1" on success, and only then is the form closed.
			case ConstantFlag.FLAT_UPDATE_SUCCESS:
				ProgressDialogUtil.closeProgressDialog();
				String editProduSta = (String) msg.obj;
				if ("1".equals(editProduSta)) {
					showToast("修改成功");
					DialogUtil.close();
					ActivityStackManager.getStackManager().popActivity(AddProductActivity.this);
				}else {
					showToast("修改失败");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The numbering rule from the server, used only to decide when obtainProductId runs.
	 */
	private String productNumberRule;//商品编号规则
	/**
	 * Pictures of the loaded product. setImag uses them to tell server URLs apart from local file
	 * paths. initProductInfoContent appends to this list each time it runs.
	 */
	private List<ProductPicBO> pics = new ArrayList<ProductPicBO>();
	private String img1Url;
	private String img2Url;
	private String img3Url;
	private String productSerialNum;
	private String productEnCode;// 商品编码

	/**
	 * Copies the values read by getTextValue, plus the year and the barcode, into both product
	 * objects. A value overwrites only when it is non-empty, so an edit keeps the loaded value for
	 * any field left empty. An empty productId sends addProductInfo as an add; otherwise
	 * productInfo is sent as JSON with the deletion lists.
	 */
	private void setProductInfo() {
		String year = tv_product_year.getText().toString().trim();			
		productNumber = tv_product_number.getText().toString().trim();
		// Deepest level wins: with category codes "A", "B" and "" the class id becomes "B".
		if (StringUtils.isNotEmpty(categoryCode3)) {
			addProductInfo.setClassId(categoryCode3);
			productInfo.setClassId(categoryCode3);
		} else if (StringUtils.isNotEmpty(categoryCode2)) {
			addProductInfo.setClassId(categoryCode2);
			productInfo.setClassId(categoryCode2);
		} else if (StringUtils.isNotEmpty(categoryCode1)) {
			addProductInfo.setClassId(categoryCode1);
			productInfo.setClassId(categoryCode1);
		}
		if (StringUtils.isNotEmpty(classify)) {
			addProductInfo.setClassName(classify);
			productInfo.setClassName(classify);
		}
		if (StringUtils.isNotEmpty(specCode)) {
			addProductInfo.setSpecId(specCode);
			productInfo.setSpecId(specCode);
		}
		if (StringUtils.isNotEmpty(model)) {
			addProductInfo.setSpec(model);
			productInfo.setSpec(model);
		}
		if (StringUtils.isNotEmpty(productNo)) {
			addProductInfo.setId(productNo);
		}
		if (StringUtils.isNotEmpty(unitId)) {
			addProductInfo.setUnitId(unitId);
			productInfo.setUnitId(unitId);
		}
		if (StringUtils.isNotEmpty(unitName)) {
			addProductInfo.setUnit(unitName);
			productInfo.setUnit(unitName);
		}
		if (StringUtils.isNotEmpty(name)) {
			addProductInfo.setName(name);
			productInfo.setName(name);
		}
		if (StringUtils.isNotEmpty(price)) {
			addProductInfo.setUnitPrice(new BigDecimal(price));
			productInfo.setUnitPrice(new BigDecimal(price));
		}
		if (StringUtils.isNotEmpty(year)) {
			addProductInfo.setYear(year);
			productInfo.setYear(year);
		}
		if (StringUtils.isNotEmpty(productNumber)) {
			addProductInfo.setBarCode(productNumber);
			productInfo.setBarCode(productNumber);
		}
		if (StringUtils.isNotEmpty(productEnCode)) {
			addProductInfo.setProductEnCode(productEnCode);
		}
		if (StringUtils.isNotEmpty(productSerialNum)) {
			addProductInfo.setProductSerialNum(productSerialNum);
		}
		// The date text comes from showTime or initContent, parsed as yyyy-MM-dd. On a
		// ParseException the previous active date is kept on both objects.
		try {
			addProductInfo.setActiveDate(DateUtil.strToDate(effect,"yyyy-MM-dd"));
			productInfo.setActiveDate(DateUtil.strToDate(effect,"yyyy-MM-dd"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (StringUtils.isEmpty(productId)) {
			HttpRequestService.addProduct(mHandler, this,addProductInfo);
		} else {
			String jsonData = GsonUtil.getInstance().toJson(productInfo);
			HttpRequestService.updateProduct(
					mHandler,
					this,
					"http://www.shop.example/android/product/editProduct",
					jsonData, deleteImgId.toString(),deleteImgUrl.toString());
		}
	}

	/**
	 * Starts one upload with type "2". The reply arrives as FLAT_ADDPIC, which starts the next
	 * upload.
	 */
	private void addProductPic(String imgUrl) {
		UploadFileBO uploadFileBo = new UploadFileBO();
		uploadFileBo.setUploadType("2");
		uploadFileBo.setUploadifyFile(new File(imgUrl));
		picItem++;
		HttpRequestService.addProductPic(mHandler, this, uploadFileBo);
	}

	/**
	 * The edit load is requested before the views are looked up. This works because its reply is
	 * handled on the main thread only after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getStackManager().pushActivity(this);
		// Keeps the soft keyboard hidden when the form opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		setContentView(R.layout.activity_add_product);
		productId = getIntent().getStringExtra("productId");// 当商品id不为空时。加载商品信息
		if (StringUtils.isNotEmpty(productId)) {
			HttpRequestService.getProductViewOrEdit(mHandler, this,"http://www.shop.example/android/product/viewEdit", productId);
		}
		initView();
		initContent();
	}

	/**
	 * Binds the views, then sets the mode. Add and edit get click listeners, the price watcher and
	 * a rule request; view mode disables input and loads by productInfoId and keyword.
	 */
	private void initView() {
		tv_classify = (TextView) findViewById(R.id.tv_classify);
		tv_model = (TextView) findViewById(R.id.tv_model);
		tv_product_no = (TextView) findViewById(R.id.tv_product_no);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_product_name = (EditText) findViewById(R.id.tv_product_name);
		tv_product_price = (EditText) findViewById(R.id.tv_product_price);
		tv_product_year = (EditText) findViewById(R.id.tv_product_year);
		tv_product_effect = (TextView) findViewById(R.id.tv_product_effect);
		tv_product_number = (EditText) findViewById(R.id.tv_product_number);
		img1subt = (TextView) findViewById(R.id.img1subt);
		img2subt = (TextView) findViewById(R.id.img2subt);
		img3subt = (TextView) findViewById(R.id.img3subt);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		cancel = (LinearLayout) findViewById(R.id.cancel);
		save = (LinearLayout) findViewById(R.id.save);
		layoutBtn = (LinearLayout) findViewById(R.id.layoutBtn);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		
		status = getIntent().getStringExtra("status");
		String productInfoId = getIntent().getStringExtra("productInfoId");
		String keyword = getIntent().getStringExtra("keyword");
		if (StringUtils.equals(status, "2") || StringUtils.isNotEmpty(productId)) {// 添加或编辑状态下
			if (StringUtils.equals(status, "2")) {
				initTitleView(R.string.title_add_product, true);
			} else {
				initTitleView(R.string.title_edit_product, true);
			}
			layoutBtn.setVisibility(View.VISIBLE);
			tv_classify.setOnClickListener(mClickListener);
			tv_model.setOnClickListener(mClickListener);
			tv_company.setOnClickListener(mClickListener);
			tv_product_year.setOnClickListener(mClickListener);
			tv_product_effect.setOnClickListener(mClickListener);
			img3.setOnClickListener(mClickListener);
			img1subt.setOnClickListener(mClickListener);
			img2subt.setOnClickListener(mClickListener);
			img3subt.setOnClickListener(mClickListener);
			cancel.setOnClickListener(mClickListener);
			save.setOnClickListener(mClickListener);
			tv_product_price.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				// Keeps at most two decimals by deleting the third digit after the dot. For
				// example, "12.345" has the dot at 2, and 6-2-1=3 is more than 2, so index 5 is
				// deleted, giving "12.34". Text with no dot, or a dot in first place, is left
				// alone.
				public void afterTextChanged(Editable edt) {
					String temp = edt.toString();

					// 价格最多保留两位小数
					int posDot = temp.indexOf(".");
					if (posDot <= 0)
						return;
					if (temp.length() - posDot - 1 > 2) {
						edt.delete(posDot + 3, posDot + 4);
					}
				}
			});
			// The rule is fetched in both add and edit mode, but onActivityResult uses it only
			// when adding.
			productNumberRule();
		} else {// 查看状态下
				// View mode: a placeholder goes into img1 until the pictures load.
				if (StringUtils.equals(status, "1")) {
					initTitleView(R.string.title_product_info, true);
					layoutBtn.setVisibility(View.GONE);
					tv_product_name.setFocusable(false);
					tv_product_price.setFocusable(false);
					tv_product_number.setFocusable(false);
					tv_product_year.setFocusable(false);				
					textView1.setVisibility(View.GONE);
					textView2.setVisibility(View.GONE);
					textView3.setVisibility(View.GONE);
					img1.setImageResource(R.drawable.zw_text_two);
					img1.setScaleType(ImageView.ScaleType.FIT_XY);
					getProductInfo(productInfoId, keyword);
				}
		}
	}

	/**
	 * Asks for confirmation. OK starts the server check, and the dialog stays open until a
	 * successful save closes it from mHandler.
	 */
	private void dialogSubmit() {
		View view = DialogUtil.showDialog(this,
				R.layout.dialog_editor_prompt);
		dialogUtil(view, R.string.prompt);
		TextView content = (TextView) view
				.findViewById(R.id.promptContent);
		if (StringUtils.isEmpty(productId)) {
			content.setText(getString(R.string.prompt_add_product));
		}else {
			content.setText(getString(R.string.prompt_update_product));
		}
		LinearLayout ok = (LinearLayout) view
				.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				idExist();
			}
		});
	}

	/**
	 * Sets the dialog title and makes its cancel button close the dialog without saving.
	 */
	private void dialogUtil(View view, int title) {
		((TextView) view.findViewById(R.id.tv_title))
				.setText(getString(title));
		LinearLayout cancel = (LinearLayout) view
				.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogUtil.close();
			}
		});
	}

	/**
	 * Fills the form from productInfo. A null price is stored and shown as 0.
	 */
	private void initProductInfoContent() {		
		tv_classify.setText(productInfo.getClassName());
		tv_model.setText(productInfo.getSpec());
		tv_product_no.setText(productInfo.getId());
		tv_company.setText(productInfo.getUnit());
		tv_product_name.setText(productInfo.getName());
		if (productInfo.getUnitPrice() == null) {
			productInfo.setUnitPrice(new BigDecimal(0));
		}
		tv_product_price.setText(productInfo.getUnitPrice().toString());		
		tv_product_year.setText(textIsNull(productInfo.getYear()));
		try {
			final Date rDate = productInfo.getActiveDate();
			// Today is cut to a plain date. The stored date is shown only when
			// DateUtil.dateDiff(stored, today) is positive; otherwise, or on any exception, the
			// field keeps the text set by initContent.
			final Date nDate = DateUtil.strToDate(DateUtil.dateToString(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd");
			int day = DateUtil.dateDiff(rDate, nDate);
			if(day>0){
				tv_product_effect
				.setText(DateUtil.dateToString(productInfo.getActiveDate(), "yyyy-MM-dd"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}			
		tv_product_number.setText(textIsNull(productInfo.getBarCode()));
		pics.addAll(productInfo.getProductPics());
		// View mode loads up to three pictures by getmImgURL. Edit mode appends up to three
		// getPicUrl values to the shared filelist and redraws from it.
		if(StringUtils.equals(status, "1")){
			if(pics.size() >= 3){
				setProductInfoImag(img1, 0, pics);
				setProductInfoImag(img2, 1, pics);
				setProductInfoImag(img3, 2, pics);
				img3.setScaleType(ImageView.ScaleType.FIT_XY);
			}else if (pics.size() == 2) {
				setProductInfoImag(img1, 0, pics);
				setProductInfoImag(img2, 1, pics);
			}else if(pics.size() == 1){
				setProductInfoImag(img1, 0, pics);
			}		
		}else{
			if(pics.size() >= 3){
				MyApplicatiion.filelist.add(pics.get(0).getPicUrl());
				MyApplicatiion.filelist.add(pics.get(1).getPicUrl());
				MyApplicatiion.filelist.add(pics.get(2).getPicUrl());
			}else if (pics.size() == 2) {
				MyApplicatiion.filelist.add(pics.get(0).getPicUrl());
				MyApplicatiion.filelist.add(pics.get(1).getPicUrl());
			}else if(pics.size() == 1){
				MyApplicatiion.filelist.add(pics.get(0).getPicUrl());
			}
			setImage();
		}
	}

	/**
	 * Draws the slots from filelist by its size, so that img3 stays the add button while fewer
	 * than three pictures exist. With one entry img2 is reset to the placeholder. An empty list
	 * changes nothing.
	 */
	private void setImage() {
		List<String> fileList = MyApplicatiion.filelist;
		LogUtil.productLogD("MyApplicatiion.filelist="+fileList.size());
		if (fileList.size() == 1) {
			setImag(img1, 0);
			img1Url = fileList.get(0);
			img1subt.setVisibility(View.VISIBLE);
			img2.setImageResource(R.drawable.zw_text_two);
			img2subt.setVisibility(View.GONE);
		} else if (fileList.size() == 2) {
			setImag(img1, 0);
			setImag(img2, 1);
			img1Url = fileList.get(0);
			img2Url = fileList.get(1);
			img1subt.setVisibility(View.VISIBLE);
			img2subt.setVisibility(View.VISIBLE);
		} else if (fileList.size() == 3) {
			setImag(img1, 0);
			setImag(img2, 1);
			setImag(img3, 2);
			img1Url = fileList.get(0);
			img2Url = fileList.get(1);
			img3Url = fileList.get(2);
			img3.setScaleType(ImageView.ScaleType.FIT_XY);
			img1subt.setVisibility(View.VISIBLE);
			img2subt.setVisibility(View.VISIBLE);
			img3subt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A path that equals a loaded picture's URL is loaded as a web address; any other path is
	 * loaded as a local file. Both are resized to 100x100 and center-cropped.
	 */
	private void setImag(ImageView img, int item) {
		// 已上传的图片按网络地址加载，本地图片按文件加载
		ProductPicBO productPicBO = getProductPic(pics,MyApplicatiion.filelist.get(item));
		if(productPicBO!=null){
			Picasso.with(this)
			.load(MyApplicatiion.filelist.get(item))
			.placeholder(R.drawable.zw_text_two)
			.error(R.drawable.zw_text_two)
			.resize(100, 100)
			.centerCrop()
			.into(img);
		}else {
			Picasso.with(this)
			.load(new File(MyApplicatiion.filelist.get(item)))
			.placeholder(R.drawable.zw_text_two)
			.error(R.drawable.zw_text_two)
			.resize(100, 100)
			.centerCrop()		
			.into(img);
		}
		
	}
	
	/**
	 * Linear search that returns the first picture whose URL equals path, or null.
	 */
	private ProductPicBO getProductPic(List<ProductPicBO> pics,String path){
		for (ProductPicBO productPicBO : pics) {
			if(StringUtils.equals(productPicBO.getPicUrl(), path)){
				return productPicBO;
			}
		}
		return null;
	}

	private String textIsNull(String value) {
		if (StringUtils.isEmpty(value)) {
			StringUtils.isEmpty(productId);
		}
		return value;
	}

	/**
	 * Loads by getmImgURL rather than getPicUrl, without resizing.
	 */
	private void setProductInfoImag(ImageView img, int item, List<ProductPicBO> pics) {
		Picasso.with(this)
		.load(pics.get(item).getmImgURL())
		.placeholder(R.drawable.zw_text_two)
		.error(R.drawable.zw_text_two)
		.into(img);
	}

	/**
	 * Default effective date shown before any pick or load.
	 */
	private void initContent() {
		tv_product_effect.setText(TimeUtil.getCurrentTime());		
	}
	
	private void productNumberRule(){
		ProgressDialogUtil.showProgressDialog(this);
		HttpRequestService.productNumberRule(mHandler, this);
	}

	/**
	 * Requests a product number from the type codes and the spec. The reply arrives as
	 * FLAT_PRODUCTNUMBER.
	 */
	private void obtainProductId() {
		ProgressDialogUtil.showProgressDialog(this);
		HttpRequestService.obtainProductId(mHandler, this, typeCode1,
				typeCode2, typeCode3,  specCode, specNumber);
	}
	private void getProductInfo(String productInfoId,String keyword) {
		ProgressDialogUtil.showProgressDialog(this);
		HttpRequestService.getProductInfo(mHandler, this, productInfoId,keyword);
	}

	/**
	 * Sends the product number, the barcode and the shown date for server checks. The reply
	 * arrives as FLAT_IDEXIST with a code from "0" to "3".
	 */
	private void idExist() {
		productNumber = tv_product_number.getText().toString().trim();
		String date = tv_product_effect.getText().toString().trim();
		ProgressDialogUtil.showProgressDialog(this);
		HttpRequestService.idExist(mHandler, this, productNo, productNumber,
				date);
	}

	/**
	 * Reads the fields into the members that setProductInfo uses later. In add mode it checks the
	 * required fields in order and stops at the first empty one; price is required in every mode.
	 * It returns true only if every check passes.
	 */
	private boolean getTextValue() {
		boolean b = false;
		classify = tv_classify.getText().toString().trim();
		model = tv_model.getText().toString().trim();
		company = tv_company.getText().toString().trim();
		name = tv_product_name.getText().toString().trim();
		price = tv_product_price.getText().toString().trim();
		effect = tv_product_effect.getText().toString().trim();
		if (StringUtils.isEmpty(productId)) {
			if (isTextNull(classify)) {
				showToast("分类不能为空");
				return b;
			} else if (isTextNull(model)) {
				showToast("规格型号不能为空");
				return b;
			} else if (isTextNull(productNo)) {
				showToast("商品编号不能为空");
				return b;
			} else if (isTextNull(company)) {
				showToast("单位不能为空");
				return b;
			} else if (isTextNull(name)) {
				showToast("名称不能为空");
				return b;
			} else if (isTextNull(effect)) {
				showToast("生效日期不能空");
				return b;
			}
		}
		if(isTextNull(price)){
			showToast("价格不能为空");
		}else {
			b = true;
		} 
		return b;
	}

	private boolean isTextNull(String value) {
		return StringUtils.isEmpty(value);
	}
	
	/**
	 * Removes one picture from filelist and redraws, so later pictures move forward. For example,
	 * deleting img1 from [a,b,c] leaves [b,c], which setImage draws into img1 and img2 while img3
	 * becomes the add button again.
	 */
	private void imgSubt(TextView tv, String fileName, ImageView img) {
		if (img.getId() == R.id.img3) {
			tv.setVisibility(View.GONE);
			img.setImageResource(R.drawable.img_add);
			img.setScaleType(ImageView.ScaleType.CENTER);
		} else {
			if (MyApplicatiion.filelist.size() == 3) {
				img3.setImageResource(R.drawable.img_add);
				img3.setScaleType(ImageView.ScaleType.CENTER);
				img3subt.setVisibility(View.GONE);
				if (StringUtils.isNotEmpty(productId)) {
					Picasso.with(this).load(img1Url).into(img);					
				} else {
					Picasso.with(this).load(new File(img1Url)).into(img);
				}
			} else {
				img.setImageResource(R.drawable.zw_text_two);
				tv.setVisibility(View.GONE);
			}
		}
		// Removes the first entry equal to fileName.
		MyApplicatiion.filelist.remove(fileName);
		setImage();
	}

	/**
	 * Also used by AddImgPopupWindow, which is why the gallery and camera choices are handled
	 * here.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_classify:
				Intent intent = new Intent();
				intent.setClass(AddProductActivity.this, ClassifyActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, CLASSIFY_CODE);
				break;
			case R.id.tv_model:
				Intent intent2 = new Intent();
				intent2.setClass(AddProductActivity.this,
						SpecModelActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent2, MODEL_CODE);
				break;
			case R.id.tv_company:
				Intent intent3 = new Intent();
				intent3.setClass(AddProductActivity.this, UnitActivity.class);
				intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent3, UNIT_CODE);
				break;
			case R.id.tv_product_effect:
				showTime();
				break;
			case R.id.img1subt:
				imgSubt(img1subt, img1Url, img1);
				break;
			case R.id.img2subt:
				imgSubt(img2subt, img2Url, img2);
				break;
			case R.id.img3:
				// Three pictures at most; the popup offers the gallery or the camera.
				if(MyApplicatiion.filelist.size()<3){
					pop = new AddImgPopupWindow(AddProductActivity.this,
							mClickListener);
					pop.showAtLocation((View) findViewById(R.id.layoutMain), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else {
					showToast("最多只能有3张图片");
				}
				break;
			case R.id.img3subt:
				imgSubt(img3subt, img3Url, img3);
				break;
			case R.id.cancel:
				finish();
				break;
			case R.id.save:
				if (getTextValue()) {
					dialogSubmit();
				}
				break;
			// The picker works on filelist directly, and onResume redraws the slots when the
			// picker returns.
			case R.id.phone_select:
				Intent intent1 = new Intent();
				intent1.setClass(AddProductActivity.this,
						ImgFileListActivity.class);
				startActivity(intent1);
				break;
			case R.id.photograph:// 拍照
				// Writes to the public Pictures directory under a name from the current time in
				// milliseconds. The path is kept before the camera starts.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Intent intent4 = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);					
					 File outDir = Environment.getExternalStoragePublicDirectory(
				                Environment.DIRECTORY_PICTURES);
				        if (!outDir.exists()) {
				            outDir.mkdirs();
				        }
				        File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
				        picFileFullName = outFile.getAbsolutePath();//获取图片的地址
				        Uri uri = Uri.fromFile(outFile);//获取资源路径
				        intent4.putExtra(MediaStore.EXTRA_OUTPUT, uri);//指定uri路径，拍摄的资源保存到该目录
				        intent4.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//设置资源质量
					startActivityForResult(intent4, PHOTOGRAPH);
				} else {
					LogUtil.productLogD("请确认已经插入SD卡");
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Date picker that starts on today. The choice is shown as year-MM-dd, for example month index
	 * 0 and day 5 give "-01-05", because the month is zero-based and is incremented first.
	 */
	private void showTime() {
		Calendar cal = Calendar.getInstance();
		dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				int monthe = monthOfYear + 1;
				String time = year + "-" + getTime(monthe) + "-"
						+ getTime(dayOfMonth);
				tv_product_effect.setText(time);
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
		dialog.setTitle(R.string.date_effect);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Pads to two digits: 7 gives "07" and 12 gives "12".
	 */
	private String getTime(int time) {
		return (time < 10) ? ("0" + time) : String.valueOf(time);
	}

	/**
	 * Redraws the slots in case the gallery picker changed filelist, and closes the add-picture
	 * popup if it is still open.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setImage();
		if (pop != null) {
			if (pop.isShowing()) {
				pop.dismiss();
			}
		}
	}

	/**
	 * Stores the picked category, spec or unit and shows its name. Only in add mode, and only
	 * under the matching numbering rule, does a pick request a new product number.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CLASSIFY_CODE:
			if (resultCode == Activity.RESULT_OK) {
				categoryCode1 = data.getStringExtra("categoryCode1");
				categoryCode2 = data.getStringExtra("categoryCode2");
				categoryCode3 = data.getStringExtra("categoryCode3");
				typeCode1 = data.getStringExtra("typeCode1");
				typeCode2 = data.getStringExtra("typeCode2");
				typeCode3 = data.getStringExtra("typeCode3");
				String classifyName = data.getStringExtra("classifyName");
				tv_classify.setText(classifyName);
				if(StringUtils.isEmpty(productId)){
					// The category pick fetches a number under rules "1", "3" and "0".
					if(StringUtils.equals(productNumberRule,"1")||StringUtils.equals(productNumberRule,"3")||StringUtils.equals(productNumberRule,"0")){
						obtainProductId();// 根据分类id号获取商品编号
					}
				}
			}
			break;
		case MODEL_CODE:
			if (resultCode == Activity.RESULT_OK) {
				specCode = data.getStringExtra("specId");
				String specName = data.getStringExtra("specName");
				specNumber = data.getStringExtra("specNumber");
				tv_model.setText(specName);
				if (StringUtils.isEmpty(productId)) {
					// The spec pick fetches a number under rules "2", "3" and "0".
					if(StringUtils.equals(productNumberRule,"2")||StringUtils.equals(productNumberRule,"3")||StringUtils.equals(productNumberRule,"0")){
						obtainProductId();// 根据型号id号获取商品编号
					}
				}
				
			}
			break;
		case UNIT_CODE:
			if (resultCode == Activity.RESULT_OK) {
				unitId = data.getStringExtra("unitId");
				unitName = data.getStringExtra("unitName");
				tv_company.setText(unitName);
			}
			break;
		// The camera wrote to picFileFullName, so that path is added to filelist. A cancelled
		// capture does nothing.
		case PHOTOGRAPH://拍照返回的图片路径加入图片列表
			if(resultCode == Activity.RESULT_OK){
				LogUtil.productLogD("获取图片成功，path="+picFileFullName);
				if(picFileFullName != null){
					MyApplicatiion.filelist.add(picFileFullName);
					setImage();
				}else {
					showToast("获取图片失败");
				}				
				if(pop!=null && pop.isShowing()){
					pop.dismiss();
				}
			}else if(resultCode == Activity.RESULT_CANCELED){//取消时不提示
				
			}else {
				showToast("拍照失败");
			}
			break;
		default:
			break;
		}
	}
		
	/**
	 * Edit mode only. Any server picture whose URL is no longer in filelist is queued for
	 * deletion. Ids and URLs are each written as a comma-terminated list, e.g. "a,b,". Kept
	 * pictures are removed from filelist so they are not uploaded again. They are carried forward
	 * in productInfo by id only, so after a failed save they have no URL and stay kept.
	 */
	private void picFilter(){
		if(StringUtils.isNotEmpty(productId)){//产品更新
			List<ProductPicBO> pics = productInfo.getProductPics();
			Map<String,String> map = new HashMap<String,String>();
			// Set of current paths. An empty filelist leaves it empty, so every picture with a URL
			// is queued for deletion.
			if(MyApplicatiion.filelist.size() != 0){
				for (String path : MyApplicatiion.filelist) {
					map.put(path, path);
				}
			}
			if(pics != null && pics.size() != 0){
				List<ProductPicBO> list = new ArrayList<ProductPicBO>();
				for (ProductPicBO temp : pics) {
					if(temp.getPicUrl() != null && map.get(temp.getPicUrl()) == null){//说明list里面有的，现在listfile里面没有,进行的事删除操作
						deleteImgId.append(temp.getPicId());
						deleteImgId.append(",");
						deleteImgUrl.append(temp.getPicUrl());
						deleteImgUrl.append(",");
					}else{//不删除，说明本地已经存在了，不需要重新拿。
						MyApplicatiion.filelist.remove(temp.getPicUrl());
						ProductPicBO t = new ProductPicBO();
						t.setPicId(temp.getPicId());
						list.add(t);
					}
				}
				// Clears and refills the same list object instead of replacing it.
				productInfo.getProductPics().clear();
				productInfo.getProductPics().addAll(list);
			}
		}
		
	}
	
}
