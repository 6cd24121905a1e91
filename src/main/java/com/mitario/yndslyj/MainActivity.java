/*
 * Connects a Unity game to Google Play in-app billing through IabHelper. Unity first calls initPay
 * with '|'-separated product ids. Setup then queries owned purchases, and each one found is added
 * to the static inventory_list queue. Purchases are reported to the Unity object GameManager one
 * at a time, always the head of the queue. Unity then calls consumeOrder with that product id, and
 * the consume callback removes the entry, sends AppPayOver and reports the next queued purchase.
 */
package com.mitario.yndslyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.mitario.yndslyj.util.IabHelper;
import com.mitario.yndslyj.util.IabResult;
import com.mitario.yndslyj.util.Inventory;
import com.mitario.yndslyj.util.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MainActivity extends UnityPlayerActivity {
	
		private Activity mActivity = null;
		private IabHelper mHelper ;
		private boolean isInitOk = false;
		/**
		 * Queue of purchases that still await consumption, shared by every callback; only its head
		 * is reported to Unity.
		 */
		public static Vector<Purchase> inventory_list = new Vector<Purchase>();
		
		private String[] productArr = new String[0];
		private String base64EncodedPublicKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
		/**
		 * Incremented before each purchase, so the first buy launches with 10002.
		 */
		private int reqCode = 10001;
		
		@Override
		protected void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			mActivity = this;
		}
		
		/**
		 *初始化支付系统
		 */
		public void initPay(String productIds){
			// productIds is split on '|': "a||b" gives a, empty, b, and empty entries are skipped
			// when querying. A blank string leaves productArr empty.
			if(!productIds.trim().equals(""))
				productArr = productIds.split("\\|");
			
			//初始化内购
			mHelper = new IabHelper(mActivity, base64EncodedPublicKey);
			mHelper.enableDebugLogging(false);
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {

					if (!result.isSuccess()) {
						Toast.makeText(MainActivity.this, "Google Play初始化失敗！", Toast.LENGTH_SHORT).show();
						return;
					}

					// Have we been disposed of in the meantime? If so, quit.
					if (mHelper == null) return;

					// Set only after setup succeeds, and buy refuses to start a purchase until
					// then.
					isInitOk = true;
					
					List<String> list = new ArrayList<String>();
					for(int i = 0;i < productArr.length;i++){
						if(productArr[i].trim().equals(""))
							continue;
						list.add(productArr[i]);
					}
					// Blank ids were dropped above; passing true also asks the helper for item
					// details along with owned purchases.
					mHelper.queryInventoryAsync(true,list,mGotInventoryListener);
				}
			});
		}//initPay()
		

		public void buy(final String pid, final String extraData)
		{
			if(isInitOk == true){
				// Clears a pending async flag left by an earlier helper call before a new purchase
				// flow starts.
				if(mHelper.mAsyncInProgress)
					mHelper.flagEndAsync();
				reqCode ++;
				
				// The flow is launched on the UI thread, and reqCode is read when run executes.
				runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                    	mHelper.launchPurchaseFlow(mActivity, pid, reqCode, mPurchaseFinishedListener, extraData);
                    }
                });
			}else {
				Toast.makeText(this, "當前無法進行支付，請確定您所在地區支持Google Play支付或重啟遊戲再試！", Toast.LENGTH_SHORT).show();
            }
		}
		
		  private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
				public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
					if (result.isFailure()) {
						return;
					}
					// Every configured id that has an owned purchase is queued, but only the first
					// is reported; the rest follow as each consume finishes.
					for(int i = 0;i < productArr.length;i++){
						Purchase p = inventory.getPurchase(productArr[i]);
						if(p != null){
							inventory_list.addElement(p);
						}
					}
					if(inventory_list.size() >0)
						paySucToValidate(inventory_list.elementAt(0));
				}
		  };

		  // Callback for when a purchase is finished
		  private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		      public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		      {
		    	if (result.isFailure()) {
		    		Log.e("GooglePlay", "Error purchasing: " + result.getResponse());
		    		// The response value picks one of three failure toasts, and nothing is queued
		    		// on failure.
		    		if(result.getResponse() == -1005)
		    			Toast.makeText(MainActivity.this, "已取消購買！", Toast.LENGTH_SHORT).show();
		            else if(result.getResponse() == 7)
		            	Toast.makeText(MainActivity.this, "購買失敗！", Toast.LENGTH_SHORT).show();
		            else 
		    			Toast.makeText(MainActivity.this, "購買失敗，請確定您所在地區支持Google Play支付或重啟遊戲再試！", Toast.LENGTH_SHORT).show();
		            return;
		    	} else {
		    		// Queued before reporting so that consumeOrder can find it by its product id.
		    		inventory_list.addElement(purchase);
		    		paySucToValidate(purchase);
		    	}
		      }
		  };

		  private void paySucToValidate(Purchase purchase)
		  {
		    String signedData = purchase.getSignature();
		    String jsonData = purchase.getOriginalJson();
		    // For example, signature S and JSON J give the message "S||J".
		    String value = signedData + "||" + jsonData;
		    UnityPlayer.UnitySendMessage("GameManager", "GooglePurchaseCallBack", value);
		 
		  }
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// Removes only the first queued entry with the consumed product id and sends its JSON
			// to Unity; if no entry matches, nothing is sent.
			for(int i=0;i<inventory_list.size();i++){
				if(purchase.getSku().equals(inventory_list.elementAt(i).getSku())){
					inventory_list.remove(i);
					UnityPlayer.UnitySendMessage("GameManager", "AppPayOver", purchase.getOriginalJson());
					break;
				}
			}
			// Reports the next pending purchase, so a backlog is delivered one purchase per
			// consume.
			if(inventory_list.size() > 0)
				paySucToValidate(inventory_list.elementAt(0));
		}
	};

		public void consumeOrder(String consumeProductID){
			// A blank id returns at once; otherwise only the first queued purchase with that id is
			// consumed, and an id that is not queued does nothing.
			if(consumeProductID.trim().equals(""))
				return;
			for(int i=0;i<inventory_list.size();i++){
				if(consumeProductID.equals(inventory_list.elementAt(i).getSku())){
					final Purchase p = inventory_list.elementAt(i);
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							mHelper.consumeAsync(p, mConsumeFinishedListener);
						}
					});
					break;
				}
			}
		}
			  
			@Override
			protected void  onActivityResult (int  requestCode, int  resultCode, Intent data){
				// Pass on the activity result to the helper for handling
			if(!mHelper.handleActivityResult(requestCode, resultCode, data)) {
					super .onActivityResult(requestCode, resultCode, data);
				} else  {
					super .onActivityResult(requestCode, resultCode, data);
					
				}
			}

			@Override  
			public  void  onDestroy ()  {   
				super .onDestroy();   
				
				// Nulling mHelper after dispose lets a setup callback that arrives later see null
				// and stop.
				if  (mHelper !=  null ) mHelper.dispose();
				mHelper =  null ;
			}  
			
}
