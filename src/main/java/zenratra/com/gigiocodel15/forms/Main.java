/*
 * Runs a 15-puzzle on a 4x4 grid of labels. The board is dati.arEstrazione, which holds one value
 * per cell in row-major order, with 16 marking the empty cell. onCreate reads or creates an
 * install ID, loads or shuffles the saved game and binds the labels, and onStart requests an
 * advertisement and redraws. A tile click slides a tile into the adjacent empty cell, redraws and
 * saves after every move, and a sorted board switches dati.stato to the win state. The GO button
 * and the confirm dialog reshuffle through EstraiNumeri, which repeats until the shuffle passes
 * the parity check.
 */
package zenratra.com.gigiocodel15.forms;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import zenratra.com.gigiocodel15.R;
import zenratra.com.gigiocodel15.contract.IDialogConfirm;
import zenratra.com.gigiocodel15.contract.IHttpRequestHelper;
import zenratra.com.gigiocodel15.type.DatiApplicazione;
import zenratra.com.gigiocodel15.util.DateUtil;
import zenratra.com.gigiocodel15.util.DialogForm;
import zenratra.com.gigiocodel15.util.Enviroment;
import zenratra.com.gigiocodel15.util.FileHelper;
import zenratra.com.gigiocodel15.util.FileSystemHelper;
import zenratra.com.gigiocodel15.util.HttpRequestHelper;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class Main extends Activity implements IDialogConfirm,IHttpRequestHelper {

	private static final String URL_SERVICE_ADV = "http://www.adserver.example/GetADV.asp";
	private static final String QRY_ID = "id";
	private static final String APPINIT_TXT = "appinit.txt";
	private static final String ADV = "Adv";
	/**
	 * Request keys passed to HttpRequestHelper and handed back to webPageResult to tell which
	 * request finished.
	 */
	private static final int KEY_SERVICE = 0;
	private static final int KEY_ADV = 1;
	private static final String CONDIZIONI = "Condizioni";
	
	/**
	 * Dialog keys passed to DialogForm and handed back to OnYes.
	 */
	private static final String KEY_INFO = "info";
	private static final String KEY_CANCEL = "cancel";
	
	/**
	 * Values of dati.stato. In STATO_GAME the GO button asks for confirmation, while in the other
	 * two states it starts a new shuffle directly. Tile clicks act only in STATO_GAME.
	 */
	private static final int STATO_GAME = 0;
	private static final int STATO_CANCEL = 1;
	private static final int STATO_WIN = 2;
	
	/**
	 * Set by CreaLeggiInstallID in onCreate and sent as the id query parameter of the
	 * advertisement request in onStart.
	 */
	String InstallaID = "";
		
	DatiApplicazione dati = null;
	
	Button cmdGo = null;
	Button cmdInfo = null;

    /**
     * Board cells in row-major order. Label x shows dati.arEstrazione.get(x), so both must keep 16
     * entries.
     */
    TextView[] lblNum = new TextView[16];
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		
		// The ID and the game data must be ready before onStart uses them for the advertisement
		// request and AggiornaDati.
		CreaLeggiInstallID();
		LeggiDati();			
		
		lblNum[0] = (TextView) findViewById(R.id.lblNum0);
		lblNum[1] = (TextView) findViewById(R.id.lblNum1);
		lblNum[2] = (TextView) findViewById(R.id.lblNum2);
		lblNum[3] = (TextView) findViewById(R.id.lblNum3);
		
		lblNum[4] = (TextView) findViewById(R.id.lblNum4);
		lblNum[5] = (TextView) findViewById(R.id.lblNum5);
		lblNum[6] = (TextView) findViewById(R.id.lblNum6);
		lblNum[7] = (TextView) findViewById(R.id.lblNum7);

		lblNum[8] = (TextView) findViewById(R.id.lblNum8);
		lblNum[9] = (TextView) findViewById(R.id.lblNum9);
		lblNum[10] = (TextView) findViewById(R.id.lblNum10);
		lblNum[11] = (TextView) findViewById(R.id.lblNum11);
		
		lblNum[12] = (TextView) findViewById(R.id.lblNum12);
		lblNum[13] = (TextView) findViewById(R.id.lblNum13);
		lblNum[14] = (TextView) findViewById(R.id.lblNum14);
		lblNum[15] = (TextView) findViewById(R.id.lblNum15);
		
		cmdGo = (Button) findViewById(R.id.cmdGO);
		cmdInfo = (Button) findViewById(R.id.cmdInfo);
		
	}
	 
	// dato lo Id della cella restituisco l'indice di riferimento
	int GetIndiceCella(int id) {
		// Linear scan over the labels. It returns -1 when no label has the given view id.
		int ix=-1;
		int lx = lblNum.length;
		for(int x=0;x<lx;x++) {
		    if (lblNum[x].getId()==id) {
		    	ix=x;
		    	break;
		    }
		}
		
		return ix;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		CaricaAdv();
		ImpostaGUI();
		
	}
	
	/**
	 * Draws the solved layout, 1 to 15 with the blank last, without touching dati.arEstrazione.
	 */
	private void ReimpostaNumeri() {
	     int lx = lblNum.length;
	     int v=0;
		 for(int x=0;x<lx;x++) {
		   v=1+x;	 
		   if (v==16) {
			   lblNum[x].setBackgroundResource(R.drawable.sfondo);
			   lblNum[x].setText("");
		  } else {
			   lblNum[x].setBackgroundResource(R.drawable.sfondo_7);
			   lblNum[x].setText(String.valueOf(v));
		  }			
		 }
		
	}
	
	/**
	 * Fills arEstrazione with 1 to 15 in random order plus 16 in the last cell, and throws the
	 * whole shuffle away until CalcolaParita accepts it.
	 */
	void EstraiNumeri() {
		Integer pos = 0;
		boolean trovato = false;
		boolean coeffPari;
		
		do {
			dati.arEstrazione.clear();
			for(int x=0;x<15;x++) {
				// A drawn value already in the list fails the contains check and is drawn again,
				// so each added value appears only once.
				do {
					trovato=false;			
					// genero il numero
					pos = Enviroment.Random(1, 15);
	      	        if(!dati.arEstrazione.contains(pos)) {
						dati.arEstrazione.add(pos);
						trovato=true;
				     }
			     } while(!trovato);
			}
			
			// aggiungo a mano il 16 (la cella vuota) in fondo alla lista
			dati.arEstrazione.add(16);
			coeffPari=CalcolaParita(dati.arEstrazione);
		} while(!coeffPari);	
		
	}
	
	/**
	 * Counts inversions, meaning for each cell the earlier cells that hold a larger value. With
	 * the blank (16) fixed in the last cell it adds nothing, and an even total is the known
	 * condition for a 15-puzzle layout to be solvable. For example, 2,1,3,...,15,16 has one
	 * inversion and is rejected.
	 */
	boolean CalcolaParita(ArrayList<Integer> ar) {
		int conta=0;
		int v=0;
		
		// z walks the rows and x the columns from right to left, so together they visit every
		// index from 0 to 15 once. The order of the visits does not change the total.
		for(int z=0;z<4;z++) {
		  for(int x=3;x>=0;x--) {
		     v=ar.get(z*4+x);
		     for(int y=z*4+x-1;y>=0;y--) {
			   if (ar.get(y)>v) conta++;
		    }		
		  }
	     }
		
		return conta % 2 == 0;
	}	
	
	
	private void ImpostaGUI() {
	    AggiornaDati();
	}
	
	
	/**
	 * Aggiorna le celle e controlla se la lista è nell'ordine esatto
	 */
	boolean AggiornaDati() {
		
		boolean completo=true;
		

    	int lx = lblNum.length;
        int v=0;
	    // completo stays true only while every index x holds x+1, so index 0 must hold 1 and index
	    // 15 must hold 16. The first mismatch clears it, but the loop still goes on to draw every
	    // cell.
	    for(int x=0;x<lx;x++) {
	    	v=dati.arEstrazione.get(x);
	    	if (completo) {
	    		if (v-1!=x) completo=false;
	    	}	    	
		    // Value 16 is the empty cell, drawn blank with its own background.
		    if (v==16) {
			   lblNum[x].setBackgroundResource(R.drawable.sfondo);
			    lblNum[x].setText("");
		    } else {
			   lblNum[x].setBackgroundResource(R.drawable.sfondo_7);
			   lblNum[x].setText(String.valueOf(v));
		    }			
	    }
		
		
	    return completo;
	}
	
	
	
	
	public boolean SalvaDati() {
		
		// Returns false and shows the error if writing fails. The in-memory board keeps its
		// current state either way.
		boolean r=true;
		
		try {
		  FileHelper.salvaDati(this, dati);
		} catch (Exception e) {
			e.printStackTrace();
			r=false;
			DialogForm.ShowError(this, e);
		}
		
		return r;
	}
	
	
	public void cmdElabora_OnClick(View obj) {
	    // One click handler serves both the GO and info buttons, told apart by view id.
	    if (obj.getId()==R.id.cmdGO) {	
	    switch(dati.stato) {
		case STATO_GAME:
			// Leaving a running game needs confirmation, and the reshuffle then happens in OnYes
			// under KEY_CANCEL.
			DialogForm.ShowConfirm(this,"Question","You want to leave?",KEY_CANCEL,this);
			break;
		case STATO_CANCEL:
		case STATO_WIN:
			  // The state is set before saving so that the stored game is already marked as
			  // running.
			  dati.stato=STATO_GAME;
			  EstraiNumeri();
			  SalvaDati();
			  ImpostaGUI();
			  break;
		}
	    } else if (obj.getId()==R.id.cmdInfo) {
			DialogForm.ShowCondizioni(Main.this,KEY_INFO, true, this);
	    }
	}
	

	
	public void Box_OnClick(View obj) {
	  // Acts only while a game is running, so the board stays frozen after a win until GO starts a
	  // new one.
	  if (dati.stato==STATO_GAME) {
		  boolean change=false;
		  int pos=0;
		 // 1 ricavo per la cella cliccata il suo indice di riferimento per la lista arEstrazione
		  int ix = GetIndiceCella(obj.getId());
		  
		 // 2  guardo se la cella indicata ha un adiacente vuota; in caso sostituisco;
          // nota: i numeri in lista vanno da 1 a 16
		  // controllo il ramo laterale
		  pos=((ix + 1) % 4);
		  // pos is the 1-based column: ix 5 gives 6 % 4 = 2, and ix 7 gives 8 % 4 = 0, which
		  // becomes 4. Column 1 has no left neighbour and column 4 has no right one, so ix-1 and
		  // ix+1 never wrap into another row.
		  if (pos==0) pos=4;
		  if (pos!=1) {
		  if (dati.arEstrazione.get(ix-1)==16) {
			  dati.arEstrazione.set((ix-1), dati.arEstrazione.get(ix));
		      dati.arEstrazione.set(ix, 16);
		      change=true;
		  }}
		  // Each later check runs only if no swap has been made yet, so at most one slide happens
		  // per click.
		  if (!change && pos!=4) {
		  if (dati.arEstrazione.get(ix+1)==16) {
			 dati.arEstrazione.set((ix+1), dati.arEstrazione.get(ix));
		     dati.arEstrazione.set(ix, 16);
		     change=true;
		  }}
		  // The cells above and below are four indices away. The bounds 0 and 15 keep the first
		  // and last rows inside the list.
		  if (!change &&  ((ix-4)>=0) ) {
		     if (dati.arEstrazione.get(ix-4)==16) {
				 dati.arEstrazione.set((ix-4), dati.arEstrazione.get(ix));
			     dati.arEstrazione.set(ix, 16);
			     change=true;
		     }  
		  } 
		  if (!change && (ix+4)<=15 ) {
			     if (dati.arEstrazione.get(ix+4)==16) {
					 dati.arEstrazione.set((ix+4), dati.arEstrazione.get(ix));
				     dati.arEstrazione.set(ix, 16);
				     change=true;
			     }  
		  } 
		  
		  // Nota: 0-3 riga 1; 4-7 riga 2; 8-11 riga 3;12-15 riga 4
	
		  if (change) {
			   // se c'è stato il cambiamento controllo se l'ordine è quello giusto
		       if (this.AggiornaDati()) {
		    	  // The win state is saved, so a restart shows the solved board and ignores tile
		    	  // clicks.
		    	  dati.stato=STATO_WIN;
		    	  SalvaDati();
		    	  DialogForm.ShowMessage(this, getResources().getString(R.string.app_name) ,"perfect, you won!");
		     } else {
		    	 SalvaDati(); //salvo la mossa	    
		     }
		  }
	  }
	}
	
private void CaricaAdv() {
  	  // KEY_ADV tags the reply so that webPageResult treats it as an advertisement. The request is
  	  // sent on every onStart.
  	  HttpRequestHelper ht = new HttpRequestHelper(this,KEY_ADV);
  	  ht.execute(URL_SERVICE_ADV+"?"+QRY_ID+"="+InstallaID);	
	
    }
 
	
	/**
	 * Prova a leggere la configurazione del programma
	 */
	private boolean LeggiDati() {
		// Returns true when a saved game was read, or when a new one was created and saved. On any
		// exception a fresh shuffled game is used without being saved, and the error is shown.
		boolean r=false;
		Object res = null;
		
		try {
			 res = FileHelper.getDati(this);
			if (res!=null) {
			  dati = (DatiApplicazione) res;
			} else {
				// No stored game exists, so a new shuffle starts and is stored right away.
				dati = new DatiApplicazione();
				dati.stato=STATO_GAME;
				EstraiNumeri();
				FileHelper.salvaDati(this, dati);
			}
			r=true;
		} catch (Exception e) {
			dati = new DatiApplicazione();
			dati.stato=STATO_GAME;
			EstraiNumeri();
			DialogForm.ShowError(this,e);
			e.printStackTrace();
		}
		return r;
	}
	
	
	private boolean CreaLeggiInstallID() {
      boolean r=false;
	  // The ID file lives in the app's private files directory.
	  String FILEINI = FileSystemHelper.addDirSep( this.getFilesDir().getAbsolutePath() ) + APPINIT_TXT;
	  
       try {
    	   InstallaID = FileHelper.leggiBodyFile(FILEINI);
       } catch (FileNotFoundException e) {
    	   // A missing file means the first launch. The ID becomes the DateUtil ISO date number, a
    	   // dash and a random number from 1 to 100000000, and it is then written to the file for
    	   // later launches.
    	   int min=1;
    	   int rnd = (int) Math.floor(Math.random() * 100000000 + min);
    	   try {
    	      DateUtil d = new DateUtil();
    	      InstallaID = Integer.toString(d.GetDateISO())+"-"+Integer.toString(rnd);
    	      FileHelper.salvaBodyFile(this, FILEINI, InstallaID);
    	   } catch (Exception ex) {
    		  DialogForm.ShowError(this,ex); 
    		  ex.printStackTrace();
    		  return r;
    	   }
       } catch (Exception e) {
    	   // Any other read error shows the error and returns false, leaving InstallaID as it was.
    	   DialogForm.ShowError(this,e);
    	   e.printStackTrace();
    	   return r;
       }
       
       r=true;
       
	   return r;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  if (item.getItemId()==R.id.MnInfo) {
			DialogForm.ShowCondizioni(Main.this,KEY_INFO, true, this);
	  }
		// Returns true for every item, including items other than MnInfo.
		return true;
	}
	
	@Override
	public void OnYes(String key) {
		// mi gestisco la scelta
		if (key==KEY_INFO || key==ADV) {
			return;
		} else if (key==KEY_CANCEL) {
		   dati.stato=STATO_GAME;
		   EstraiNumeri();
		   SalvaDati();
		   ImpostaGUI();
		}
	}

	@Override
	public void webPageResult(int keyReq, boolean err, Exception e,	String pagina) {
		
		// A failed advertisement request is dropped without a message. Only KEY_SERVICE errors are
		// shown.
		if (err) {
			if (keyReq==KEY_SERVICE) {
			  DialogForm.ShowError(this,e);
			}
		} else {
		   switch(keyReq) {
		   case KEY_ADV:
			     // An empty or whitespace-only reply shows no dialog.
			     if (pagina.trim().length()>0) {
			    	 DialogForm.ShowAdv(this,ADV,pagina.trim(),this);
			     }
			   break;
		   }
		}
		
	}

	
	
	
}
