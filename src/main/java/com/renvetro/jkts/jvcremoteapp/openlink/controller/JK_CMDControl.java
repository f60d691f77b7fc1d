/*
 * Converts app messages into outgoing byte commands and decodes incoming replies into app values.
 * getCMDsendfunction reads an element's address, category, command and object, and appends at most
 * one packed entry to a DataQueue. AnalyzeCMDrecvfunction checks a received element's payload,
 * unpacks it into ints, text, raw bytes, a MusicTypeFile or a TOCInfo, stores the result through
 * SetValue and returns a signed status code. Both directions share instance state: the
 * RequestStack that drops repeated list requests until a play-mode reply clears it, the monopoly
 * tables that the 0x2D/0x10 send fills and 0x2D/0x20 replies empty, and the source-initialisation
 * counters.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.controller;

import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.UIControlParameter;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.DataQueue;
import com.renvetro.jkts.jvcremoteapp.openlink.openlink.controller.MSGQueue;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.renvetro.jkts.jvcremoteapp.openlink.openlink.remotectlui.Status;
import com.renvetro.jkts.jvcremoteapp.tools.StringUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Stack;
import java.util.TimeZone;

/**
 * Every method below reads and writes the instance fields, so counters, the request stack and the
 * monopoly tables carry over from one call to the next, and one instance has to see the whole
 * exchange in order.
 */
public class JK_CMDControl  {

    public SQLiteDatabase jk_file_db;

    /**
     * Scratch int arrays. Each decode branch allocates a new int_array before filling it, so an
     * array already handed to a message element is not overwritten by a later call. In the send
     * direction int_array and time_int_array simply alias the caller's Qobj.
     */
    int []int_array, time_int_array, content_num,  top_index;
    int array_item_loc;
    /**
     * Remembers outgoing list requests by address, category, command and two ints, so an identical
     * request is not queued twice. It is emptied when a list reply reports play mode 0x05 or 0x15.
     */
    RequestStack storerequestdata;
    UIControlParameter.MusicTypeInfoFile musicti;
    Parcel pac_temp;
    UIControlParameter.MusicTypeFile temp_PaC_MT;
    /**
     * Scratch byte buffers, plus two persistent tables. monopoly_cmd holds the five sub-command
     * bytes still awaiting a grant or rejection, and reject_mnpy_cmd holds those that were
     * rejected. Both are created by the 0x2D/0x10 send and read by the 0x2D/0x20 reply handling.
     */
    byte  byte_array[],tempbyte_array[], byte_storagearray[], bytecont_array[], monopoly_cmd[], reject_mnpy_cmd[];
    UIControlParameter.TOCInfo tocinfo;
    /**
     * Counts the source-entry replies (category 0x12, commands 0x05 to 0x0B) received since the
     * last summary reply from 0x50 with category 0x12, command 0x12. checkcursrc compares it with
     * total_cur_src_init.
     */
    public int cur_src_init=0;
    /**
     * char_begin_pos is the BCD-decoded start position of a name. i_temp and int_len are shared
     * scratch values; int_len in particular keeps its value between calls.
     */
    int char_begin_pos=0,i_temp=0,  int_len=0;
    byte tempbyte =0 ;
    String Lan_Code, tempS, Char_Code;

    /**
     * total_cur_src_init is the number of set bits in the source mask of the summary reply.
     * lst_src_init counts 0x30 list-source replies until the count matches the number in their
     * first byte.
     */
    int total_cur_src_init=0,lst_src_init=0;
    /**
     * cur_src records the message address of the last 0x9A request sent in category 0x3B.
     */
    byte cur_src=0, charcode_cnt=0, data_type=0;
    byte[] charcode_avb= new byte[5];

    /**
     * Only the request stack is created here. monopoly_cmd and reject_mnpy_cmd stay null until a
     * 0x2D/0x10 command has been sent, so that send has to come before any monopoly reply is
     * analysed.
     */
    public JK_CMDControl(){
        storerequestdata = new RequestStack();
    }

    /**
     * Splits value into a high and a low byte by division, so 300 gives {1, 44}. Only values 0 to
     * 65535 round-trip, because the cast keeps just the low eight bits of value / 256.
     */
    public static final byte[] intTo2ByteArray(int value) {
        return new byte[] {
                (byte)(value / 0x100),
                (byte)(value % 0x100)
        };
    }

    /**
     * Produces four decimal digits, from thousands to units, one per byte: 1234 gives {1, 2, 3,
     * 4}. Digits above the thousands are dropped, so 12345 gives {2, 3, 4, 5}.
     */
    public static final byte[] intToByteArrayNum(int value) {
        return new byte[] {
                (byte)((value /1000) % 10),
                (byte)((value /100) % 10),
                (byte)((value /10) % 10),
                (byte)(value % 10)
        };
    }

    /**
     * Packs the last four decimal digits as BCD, two digits per byte: 1234 gives {0x12, 0x34} and
     * 59 gives {0x00, 0x59}. byteToDoubleInt decodes one such byte back.
     */
    public static final byte[] intCVTo2ByteArrayNum(int value) {
        return new byte[] {
                (byte)((((value /1000) % 10)*16) + ((value /100) % 10)),
                (byte)((((value /10) % 10)*16) + (value % 10))
        };
    }

    /**
     * Reads four big-endian bytes. b[0] is not masked, so its sign fills the top byte: {0, 0, 1,
     * 0x2C} gives 300 and four 0xFF bytes give -1.
     */
    public static final int byteArrayToInt(byte [] b) {
        return (b[0] << 24)
                + ((b[1] & 0xFF) << 16)
                + ((b[2] & 0xFF) << 8)
                + (b[3] & 0xFF);
    }

    /**
     * Reads the same big-endian layout starting at of_begin, with every byte masked. The top byte
     * is multiplied by 2^24 and int overflow wraps, so the result equals the shifted form: bytes
     * 0x00 0x00 0x01 0x2C give 300. Four bytes must exist from of_begin onward.
     */
    public static final  int byteArrayToIntValue(byte[] b,int of_begin) {
        return (b[0+of_begin] & 0xFF) * 256*256*256
                + (b[1+of_begin] & 0xFF) * 256*256
                + (b[2+of_begin] & 0xFF) * 256
                + (b[3+of_begin] & 0xFF);
    }

    //return codes:
    // NONE  -45(0xd3),
    // INIT_INFO_NEED_DATA  -46(0xd2),
    // INIT_INFO_OK -47(0xd1)
    public byte getCMDsendfunction(DataQueue tempQueue, int addr, MSGQueue.JK_MSGQueueElement msgQueueData){
        // Dispatches on the int addr. The (byte) cases such as (byte)0xAA match only the
        // sign-extended value -86, so callers must pass the byte-typed address, not 0xAA as an
        // unsigned int. Addresses 0x16, 0x4C and 0x50 are handled completely inside this switch.
        // 0x81, 0xBB, 0x57, 0x9C and 0x9D break out to the shared category handling after it, and
        // any other address gives -45.
        switch(addr){
            case 0:
            case (byte)0xAA:
                return -45;

            case 0x16:
                // From address 0x16, only category 0x12 and the single 0x3C/0x40 request are
                // accepted. The first command group goes out with no payload; the second copies
                // one int from Qobj into a payload byte.
                if(msgQueueData.Qcat==0x12){
                    switch(msgQueueData.Qcmd){
                        case 0x00:
                        case 0x10:
                        case 0x11:
                        case 0x15:
                        case 0x16:
                        case 0x17:
                        case 0x18:
                        case 0x21:
                        case 0x22:
                        case (byte)0xB1:
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 0,null);
                            return -47;

                        case 0x20:
                        case 0x25:
                        case (byte)0xA0:
                        case (byte)0xB0:
                            // Qobj must be an int[] here. A null object yields -46 and nothing is
                            // queued; an object of another type throws ClassCastException at the
                            // cast.
                            int_array = (int[])msgQueueData.Qobj;
                            if(int_array == null){
                                return -46;
                            }
                            // The buffer has two slots, but the length passed is 1 and only
                            // int_array[0] is written, cut to its low eight bits, so 300 becomes
                            // 44.
                            tempbyte_array = new byte[2];
                            tempbyte_array[0] = (byte)int_array[0];
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 1, tempbyte_array);
                            return -47;

                        default:
                            return -45;
                    }
                }else if((msgQueueData.Qcat==0x3C)&&(msgQueueData.Qcmd==0x40)){
                    // Category 0x3C command 0x40 is the only request outside category 0x12 that
                    // address 0x16 accepts; it carries no payload.
                    tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 0,null);
                    return -47;
                }
                return -45;

            case 0x4C:
                if(msgQueueData.Qcat==0x4A){
                    switch(msgQueueData.Qcmd){
                        case 0x50:
                            int_array = (int[])msgQueueData.Qobj;
                            if(int_array == null){
                                return -46;
                            }
                            tempbyte_array = new byte[2];
                            tempbyte_array[0] = (byte)int_array[0];
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 1, tempbyte_array);
                            return -47;

                        // The payload is the node and the linking item, each cut to one byte, with
                        // a declared length of 2.
                        case 0x5E: //Choose Node
                            int_array = (int[])msgQueueData.Qobj;
                            if(int_array == null){
                                return -46;
                            }
                            tempbyte_array = new byte[2];
                            tempbyte_array[0] = (byte)int_array[0]; //Node
                            tempbyte_array[1] = (byte)int_array[1]; //Linking Item.
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 2, tempbyte_array);
                            return -47;

                        default:
                            return -45;
                    }
                }else if(msgQueueData.Qcat==0x3B){
                    // Category 0x3B list requests for 0x4C use the same de-duplication through
                    // storerequestdata as the shared 0x3B branch further down.
                    switch(msgQueueData.Qcmd){
                        case (byte)0x80:
                        case (byte)0x81:
                        case (byte)0x91:
                            int_array = new int[2];
                            int_array = (int[])msgQueueData.Qobj;
                            if(int_array == null){
                                return -46;
                            }
                            // search returns the 1-based position of an identical earlier request:
                            // same address, category, command, int_array[0] and int_array[1]. A
                            // hit means the request is still recorded, so nothing is queued, but
                            // -47 is returned all the same.
                            i_temp = storerequestdata.search(msgQueueData, int_array);
                            if(i_temp == 0){
                                bytecont_array = new byte[7];
                                Arrays.fill(bytecont_array, 0, 6, (byte)0);
                                tempbyte_array = intToByteArray(int_array[0]);
                                // In this branch addr is 0x4C, so the test is false and the else
                                // path writes all four bytes of int_array[0]. For example, {300,
                                // 25} gives {0x00, 0x00, 0x01, 0x2C, 0x00, 0x00, 0x25}, with byte
                                // 4 left at zero.
                                if(addr != (byte)0x9C && addr != (byte)0x9D && addr != 0x4C){
                                    bytecont_array[0] = tempbyte_array[2];
                                    bytecont_array[1] = tempbyte_array[3];
                                }else{
                                    bytecont_array[0] = tempbyte_array[0];
                                    bytecont_array[1] = tempbyte_array[1];
                                    bytecont_array[2] = tempbyte_array[2];
                                    bytecont_array[3] = tempbyte_array[3];
                                }
                                // int_array[1] fills bytes 5 and 6 as four BCD digits, so 25
                                // becomes 0x00 0x25.
                                tempbyte_array = intCVTo2ByteArrayNum(int_array[1]);
                                bytecont_array[5] = tempbyte_array[0];
                                bytecont_array[6] = tempbyte_array[1];
                                // The request is recorded before it is queued, so a second
                                // identical message is dropped until clearAll runs or the two ints
                                // differ.
                                storerequestdata.addRequest(msgQueueData, int_array);
                                tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 7, bytecont_array);
                            }
                            return -47;

                        default:
                            return -45;
                    }
                }
                return -45;

            case 0x50:
                if(msgQueueData.Qcat==0x11){
                    switch(msgQueueData.Qcmd){
                        case 0x01:
                            // The byte array is passed through, but the declared length is fixed
                            // at 2 whatever the array's size.
                            tempbyte_array = (byte[])msgQueueData.Qobj;
                            if(tempbyte_array == null){
                                return -46;
                            }
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 2, tempbyte_array);
                            return -47;

                        case 0x02:
                        case 0x03:
                        case 0x04:
                            int_array = (int[])msgQueueData.Qobj;
                            if(int_array == null){
                                return -46;
                            }
                            tempbyte_array = new byte[2];
                            tempbyte_array[0] = (byte)int_array[0];
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 1, tempbyte_array);
                            return -47;

                        case 0x05:
                            // Only the first byte of the supplied array is sent, in a one-byte
                            // payload.
                            byte_array = (byte[])msgQueueData.Qobj;
                            if(byte_array == null){
                                return -46;
                            }
                            tempbyte_array = new byte[2];
                            tempbyte_array[0] = byte_array[0];
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 1, tempbyte_array);
                            return -47;

                        default:
                            return -45;
                    }
                }else if(msgQueueData.Qcat==0x3B){
                    switch(msgQueueData.Qcmd){
                        case 0x01:
                            // This is logged under an error tag, yet it is still queued with no
                            // payload. It is one of the two messages the 0x3B/0x02 reply handler
                            // enqueues.
                            JK_Log.displayCMDCtlData("Error","Try to send Init Msg to Main - 3B 01");
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 0, null);
                            return -47;

                        case 0x12:
                        case 0x30:
                        case 0x31:
                        case 0x34:
                        case 0x36:
                            // 0x34 is also enqueued automatically whenever a 0x5B/0x01 reply
                            // arrives from 0x50.
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 0, null);
                            return -47;

                        case 0x33:
                        case 0x35:
                            // Variable-length byte payload: the whole array is sent with its own
                            // length as the declared size.
                            tempbyte_array = (byte[])msgQueueData.Qobj;
                            if(tempbyte_array == null){
                                return -46;
                            }
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, tempbyte_array.length, tempbyte_array);
                            return -47;

                        case 0x37:
                        {
                            // Qobj must be non-null, but its contents are not used; only the
                            // current date goes out.
                            byte_array = (byte[])msgQueueData.Qobj;
                            if(byte_array == null){
                                return -46;
                            }
                            //current date: year (2 bytes), month, day
                            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                            // The payload is the year divided by 100, the year modulo 100, the
                            // month shifted from Calendar's zero-based value to 1 to 12, and the
                            // day of the month. The device's default time zone decides which date
                            // that is.
                            int year = calendar.get(Calendar.YEAR);
                            byte month = (byte)calendar.get(Calendar.MONTH);
                            byte day = (byte)calendar.get(Calendar.DAY_OF_MONTH);
                            tempbyte_array = new byte[4];
                            tempbyte_array[0] = (byte)(year / 100);
                            tempbyte_array[1] = (byte)(year % 100);
                            tempbyte_array[2] = (byte)(month + 1);
                            tempbyte_array[3] = day;
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, tempbyte_array.length, tempbyte_array);
                            return -47;
                        }

                        default:
                            return -45;
                    }
                }else if(msgQueueData.Qcat==0x5B){
                    switch(msgQueueData.Qcmd){
                        case 0x02:
                            // Sent with the fixed four-byte payload {0, 0, 1, 1}. The 0x3B/0x02
                            // reply handler queues this together with 0x3B/0x01.
                            JK_Log.displayCMDCtlData("Error","Try to send Init Msg to Main - 5B 02");
                            tempbyte_array = new byte[4];
                            tempbyte_array[0] = 0;
                            tempbyte_array[1] = 0;
                            tempbyte_array[2] = 1;
                            tempbyte_array[3] = 1;
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 4, tempbyte_array);
                            return -47;

                        case 0x03:
                            // The declared length is fixed at 4, so the supplied array needs at
                            // least four bytes.
                            tempbyte_array = (byte[])msgQueueData.Qobj;
                            if(tempbyte_array == null){
                                return -46;
                            }
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 4, tempbyte_array);
                            return -47;

                        case 0x11:
                            int_array = (int[])msgQueueData.Qobj;
                            if(int_array == null){
                                return -46;
                            }
                            // Two ints, each cut to one byte, in a two-byte payload.
                            tempbyte_array = new byte[2];
                            tempbyte_array[0] = (byte)int_array[0];
                            tempbyte_array[1] = (byte)int_array[1];
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 2, tempbyte_array);
                            return -47;

                        default:
                            return -45;
                    }
                }else if(msgQueueData.Qcat==0x3D){
                    // In category 0x3D the first command group carries no payload, and the second
                    // passes the byte array with its own length.
                    switch(msgQueueData.Qcmd){
                        case 0x01:
                        case 0x04:
                        case 0x06:
                        case 0x07:
                        case 0x08:
                        case 0x0A:
                        case 0x0B:
                        case 0x0D:
                        case 0x0E:
                        case 0x10:
                        case 0x40:
                        case 0x42:
                        case 0x43:
                        case 0x45:
                        case 0x46:
                        case 0x48:
                        case 0x49:
                        case 0x4B:
                        case 0x4C:
                        case 0x4E:
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 0, null);
                            return -47;

                        case 0x05:
                        case 0x09:
                        case 0x0C:
                        case 0x0F:
                        case 0x11:
                        case 0x12:
                        case 0x14:
                        case 0x35:
                        case 0x37:
                        case 0x41:
                        case 0x44:
                        case 0x47:
                        case 0x4A:
                        case 0x4D:
                        case 0x4F:
                        case 0x50:
                        case 0x51:
                        case 0x52:
                        case 0x53:
                        case 0x54:
                        case 0x55:
                        case 0x56:
                        case 0x57:
                        case 0x58:
                        case 0x59:
                        case 0x5A:
                        case 0x5D:
                        case 0x5E:
                        case 0x5F:
                        case 0x60:
                        case 0x61:
                        case 0x62:
                            tempbyte_array = (byte[])msgQueueData.Qobj;
                            if(tempbyte_array == null){
                                return -46;
                            }
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, tempbyte_array.length, tempbyte_array);
                            return -47;

                        default:
                            return -45;
                    }
                }
                return -45;

            // These source addresses fall through to the shared category handling after the
            // switch; break, rather than return, is what sends them there.
            case (byte)0x81:
            case (byte)0xBB:
            case 0x57:
            case (byte)0x9C:
            case (byte)0x9D:
                break;

            default:
                return -45;
        }

        //Commands shared by the media sources
        if(msgQueueData.Qcat==0x11){
            // Category 0x11 for the media-source addresses. Commands in the first group go out
            // with no payload.
            switch(msgQueueData.Qcmd){
                case 0x00:
                case (byte)0x82:
                case (byte)0x84:
                case (byte)0x85:
                case (byte)0x90:
                case (byte)0x91:
                case (byte)0x92:
                case (byte)0x93:
                case (byte)0x94:
                case (byte)0x95:
                case (byte)0x98:
                case (byte)0xA2:
                case (byte)0xA3:
                case (byte)0xAB:
                case (byte)0xAD:
                case (byte)0xBA:
                case (byte)0xBE:
                case (byte)0xBF:
                    tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd,0, null);
                    return -47;

                case (byte)0x99:
                    time_int_array = (int[])msgQueueData.Qobj;
                    if(time_int_array == null){
                        return -46;
                    }
                    bytecont_array = new byte[3];
                    Arrays.fill(bytecont_array, 0, 3, (byte)0);
                    // Each of the three ints becomes one BCD byte, with tens in the high nibble
                    // and units in the low one: {1, 23, 45} gives {0x01, 0x23, 0x45}. Values above
                    // 99 do not fit, and their extra tens spill past the high nibble.
                    bytecont_array[0] = (byte)((time_int_array[0] / 10 * 16 + time_int_array[0] % 10));
                    bytecont_array[1] = (byte)((time_int_array[1] / 10 * 16 + time_int_array[1] % 10));
                    bytecont_array[2] = (byte)((time_int_array[2] / 10 * 16 + time_int_array[2] % 10));

                    JK_Log.displayCMDCtlData("seekbar",bytecont_array[0]+": "+bytecont_array[1] +" "+ bytecont_array[2]);
                    tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 3, bytecont_array);
                    return -47;

                case (byte)0x80:
                case (byte)0x81:
                    // For 0x81 and 0xBB there is no payload. Other addresses send one byte: 1 when
                    // int_array[0] is 1, 16 when it is 2, and 0 for any other value, because the
                    // new array starts zeroed.
                    if(addr != (byte)0x81 && addr != (byte)0xBB){
                        int_array = (int[])msgQueueData.Qobj;
                        if(int_array == null){
                            return -46;
                        }
                        bytecont_array = new byte[1];
                        if(int_array != null){
                            if(int_array[0] == 1){
                                bytecont_array[0] = 1;
                            }
                            if(int_array[0] == 2){
                                bytecont_array[0] = 16;
                            }
                        }else{
                            bytecont_array[0] = 1;
                        }
                        tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 1, bytecont_array);
                    }else{
                        tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 0, null);
                    }
                    return -47;

                case (byte)0x9C:
                    int_array = new int[2];
                    int_array = (int[])msgQueueData.Qobj;
                    if(int_array == null){
                        return -46;
                    }
                    // The de-duplication key uses int_array[0] with the second element forced to
                    // 0. This writes into the caller's Qobj array, so its original second value is
                    // lost.
                    i_temp = int_array[0];
                    int_array[1] = 0;
                    if(storerequestdata.search(msgQueueData, int_array) == 0){
                        // Only 1 to 9999 fit in four BCD digits; 1234 is sent as {0x12, 0x34}. A
                        // duplicate or out-of-range number returns -45 and queues nothing.
                        if(i_temp < 10000 && i_temp > 0){
                            bytecont_array = new byte[2];
                            tempbyte_array = intCVTo2ByteArrayNum(i_temp);
                            bytecont_array[0] = tempbyte_array[0];
                            bytecont_array[1] = tempbyte_array[1];
                            storerequestdata.addRequest(msgQueueData, int_array);
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 2, bytecont_array);
                            return -47;
                        }
                    }
                    return -45;

                case (byte)0x9F:
                    int_array = new int[2];
                    int_array = (int[])msgQueueData.Qobj;
                    if(int_array == null){
                        return -46;
                    }
                    i_temp=int_array[0];
                    int_array[1] = 0;
                    if(storerequestdata.search(msgQueueData, int_array)==0){
                        // The range is 1 to 99. Byte 0 is always 0 and byte 1 holds the BCD tens
                        // and units, so 42 gives {0x00, 0x42}.
                        if(i_temp<100 && i_temp > 0){
                            bytecont_array =new byte[2];
                            tempbyte_array=intCVTo2ByteArrayNum(i_temp);
                            bytecont_array[0] =0;
                            bytecont_array[1] =tempbyte_array[1];
                            storerequestdata.addRequest(msgQueueData, int_array);
                            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 2, bytecont_array);
                            return -47;
                        }
                    }
                    return -45;

                case (byte)0xA0:
                    int_array = new int[2];
                    int_array = (int[])msgQueueData.Qobj;
                    if(int_array == null){
                        return -46;
                    }
                    i_temp=int_array[0];
                    int_array[1] = 0;
                    if(storerequestdata.search(msgQueueData, int_array)==0){
                        // Unlike 0x9C and 0x9F, the number is sent in plain binary with no range
                        // check: 300 gives {0x01, 0x2C}. A duplicate still returns -45.
                        tempbyte_array =intTo2ByteArray(i_temp);
                        bytecont_array =new byte[2];
                        bytecont_array[0] =tempbyte_array[0];
                        bytecont_array[1] =tempbyte_array[1];
                        storerequestdata.addRequest(msgQueueData, int_array);
                        tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 2, bytecont_array);
                        return -47;
                    }
                    return -45;

                case (byte)0xA9:
                case (byte)0xAA:
                    // Only address 0x9C gets a payload, which is int_array[0] as four big-endian
                    // bytes. For the other shared addresses nothing is queued, yet -47 is
                    // returned.
                    if(addr == (byte)0x9C){
                        int_array = (int[])msgQueueData.Qobj;
                        if(int_array == null){
                            return -46;
                        }
                        bytecont_array = intToByteArray(int_array[0]);
                        tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 4, bytecont_array);
                    }
                    return -47;

                case (byte)0xAC:
                    time_int_array = (int[])msgQueueData.Qobj;
                    if(time_int_array == null){
                        return -46;
                    }
                    // This also zeroes the caller's second element. Only the low 16 bits of
                    // int_array[0] are sent, in bytes 2 and 3 after two zero bytes, so 300 gives
                    // {0, 0, 0x01, 0x2C}.
                    time_int_array[1] = 0;
                    tempbyte_array = intToByteArray(time_int_array[0]);
                    bytecont_array = new byte[4];
                    Arrays.fill(bytecont_array, 0, 3, (byte)0);
                    bytecont_array[2] = tempbyte_array[2];
                    bytecont_array[3] = tempbyte_array[3];
                    tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 4, bytecont_array);
                    return -47;

                case (byte)0xB7:
                case (byte)0xB8:
                case (byte)0xB9:
                    int_array = (int[])msgQueueData.Qobj;
                    if(int_array == null){
                        return -46;
                    }
                    // The payload is two bytes: a zero, then the low byte of int_array[0].
                    this.bytecont_array = new byte[2];
                    this.bytecont_array[0] = 0;
                    this.bytecont_array[1] = (byte)(int_array[0]);
                    tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 2, bytecont_array);
                    return -47;

                default:
                    // Category 0x11 commands not listed above still return -47, although nothing
                    // is queued for them.
                    return -47;
            }
        }else if(msgQueueData.Qcat==0x3B){
            // Category 0x3B requests for the shared addresses. The first group is de-duplicated
            // through storerequestdata in the same way as for address 0x4C.
            switch(msgQueueData.Qcmd){
                case (byte)0x80:
                case (byte)0x81:
                case (byte)0x91:
                case (byte)0x92:
                case (byte)0x98:
                case (byte)0x99:
                    int_array = new int[2];
                    int_array = (int[])msgQueueData.Qobj;
                    if(int_array == null){
                        return -46;
                    }
                    i_temp = storerequestdata.search(msgQueueData, int_array);
                    if(i_temp == 0){
                        bytecont_array = new byte[7];
                        Arrays.fill(bytecont_array, 0, 6, (byte)0);
                        tempbyte_array = intToByteArray(int_array[0]);
                        // Here 0x9C and 0x9D send all four bytes of int_array[0], while every
                        // other address sends only its low two bytes, in positions 0 and 1. For
                        // address 0x57, {300, 25} gives {0x01, 0x2C, 0, 0, 0, 0x00, 0x25}.
                        if(addr != (byte)0x9C && addr != (byte)0x9D){
                            bytecont_array[0] = tempbyte_array[2];
                            bytecont_array[1] = tempbyte_array[3];
                        }else{
                            bytecont_array[0] = tempbyte_array[0];
                            bytecont_array[1] = tempbyte_array[1];
                            bytecont_array[2] = tempbyte_array[2];
                            bytecont_array[3] = tempbyte_array[3];
                        }
                        tempbyte_array = intCVTo2ByteArrayNum(int_array[1]);
                        bytecont_array[5] = tempbyte_array[0];
                        bytecont_array[6] = tempbyte_array[1];
                        storerequestdata.addRequest(msgQueueData, int_array);
                        tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 7, bytecont_array);
                    }
                    return -47;

                case (byte)0x9E:
                    // There is no null check, so Qobj must be a byte array of at least two bytes,
                    // or the copy throws.
                    tempbyte_array = (byte[])msgQueueData.Qobj;
                    bytecont_array = new byte[2];
                    bytecont_array[0] = tempbyte_array[0];
                    bytecont_array[1] = tempbyte_array[1];
                    tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 2, bytecont_array);
                    return -47;

                case (byte)0xC8:
                case 0x02:
                case 0x03:
                case 0x04:
                case 0x05:
                case 0x06:
                case 0x07:
                case 0x0C:
                case 0x11:
                case 0x18:
                case 0x20:
                    tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 0, null);
                    return -47;

                case 0x15:
                case 0x19:
                    int_array = (int[])msgQueueData.Qobj;
                    if(int_array == null){
                        return -46;
                    }
                    // Two ints, each written as four big-endian bytes: {1, 2} gives {0,0,0,1,
                    // 0,0,0,2}.
                    bytecont_array =new byte[8];
                    Arrays.fill(bytecont_array, 0, 7, (byte)0);
                    tempbyte_array =intToByteArray(int_array[0]);
                    bytecont_array[0]=tempbyte_array[0];
                    bytecont_array[1]=tempbyte_array[1];
                    bytecont_array[2]=tempbyte_array[2];
                    bytecont_array[3]=tempbyte_array[3];
                    tempbyte_array =intToByteArray(int_array[1]);
                    bytecont_array[4]=tempbyte_array[0];
                    bytecont_array[5]=tempbyte_array[1];
                    bytecont_array[6]=tempbyte_array[2];
                    bytecont_array[7]=tempbyte_array[3];
                    tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 8, bytecont_array);
                    return -47;

                case (byte)0x9A:
                    // Qobj must be a boxed Byte here, unlike the arrays used elsewhere. The
                    // message address is remembered in cur_src.
                    tempbyte = (Byte)msgQueueData.Qobj;
                    bytecont_array = new byte[1];
                    bytecont_array[0] = tempbyte;
                    cur_src = msgQueueData.Qaddr;
                    tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 1, bytecont_array);
                    return -47;

                case 0x0A:
                case 0x0B:
                case 0x0D:
                case 0x0E:
                    // Only the first byte of the supplied array is sent.
                    tempbyte_array = (byte[])msgQueueData.Qobj;
                    if(tempbyte_array == null){
                        return -46;
                    }
                    bytecont_array = new byte[1];
                    bytecont_array[0] = tempbyte_array[0];
                    tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 1, bytecont_array);
                    return -47;

                default:
                    return -45;
            }
        }else if((msgQueueData.Qcat==0x2D)&&(msgQueueData.Qcmd==0x10)){
            //Begin Handling monopoly.
            tempbyte_array=(byte[])msgQueueData.Qobj;
            // Qobj must be a byte array holding at least the touch pattern and the source or
            // destination. The 14-byte payload is those two bytes, the fixed byte 0xA4, a count of
            // 5, and then five (0x5B, command) pairs.
            bytecont_array = new byte[14];
            monopoly_cmd= new byte[5];
            reject_mnpy_cmd= new byte[5];
            bytecont_array[0] = tempbyte_array[0]; //Touch Pattern
            bytecont_array[1] = tempbyte_array[1]; //Source/Destination
            bytecont_array[2] = (byte)0xA4;
            bytecont_array[3] = 5; //5 sub commands
            // Destination 0x9C asks for commands 0x15 and 0x18 in its first two pairs; any other
            // destination asks for 0x19 and 0x20. The last three pairs are the same for both.
            if(tempbyte_array[1] == (byte)0x9C){
                bytecont_array[4] = (byte)0x5B;
                bytecont_array[5] = 0x15;
                bytecont_array[6] = (byte)0x5B;
                bytecont_array[7] = 0x18;
                bytecont_array[8] = (byte)0x5B;
                bytecont_array[9] = (byte)0x9B;
                bytecont_array[10] = (byte)0x5B;
                bytecont_array[11] = (byte)0x9D;
                bytecont_array[12] = (byte)0x5B;
                bytecont_array[13] = (byte)0x9F;

                // monopoly_cmd mirrors the five requested command bytes. The reply handler clears
                // each slot as it is granted or rejected, and passes a reply on only once all five
                // are zero.
                monopoly_cmd[0] = 0x15;
                monopoly_cmd[1] = 0x18;
                monopoly_cmd[2] = (byte)0x9B;
                monopoly_cmd[3] = (byte)0x9D;
                monopoly_cmd[4] = (byte)0x9F;
            }
            else{
                bytecont_array[4] = (byte)0x5B;
                bytecont_array[5] = 0x19;
                bytecont_array[6] = (byte)0x5B;
                bytecont_array[7] = 0x20;
                bytecont_array[8] = (byte)0x5B;
                bytecont_array[9] = (byte)0x9B;
                bytecont_array[10] = (byte)0x5B;
                bytecont_array[11] = (byte)0x9D;
                bytecont_array[12] = (byte)0x5B;
                bytecont_array[13] = (byte)0x9F;

                monopoly_cmd[0] = 0x19;
                monopoly_cmd[1] = 0x20;
                monopoly_cmd[2] = (byte)0x9B;
                monopoly_cmd[3] = (byte)0x9D;
                monopoly_cmd[4] = (byte)0x9F;
            }
            // Starting a new monopoly round discards any rejections recorded in the previous one.
            Arrays.fill(reject_mnpy_cmd,(byte)0);
            // The declared length of 14 covers the two copied bytes, 0xA4, the count and the five
            // two-byte pairs.
            tempQueue.addDataQueueList(msgQueueData.Qaddr, msgQueueData.Qcat, msgQueueData.Qcmd, 14, bytecont_array);
            return -47;
        }

        return -45;
    }

    /**
     * Decodes one received element into msgQueuedata through SetValue, whose fourth argument tags
     * the object: 2 for int[], 4 for byte[], 5 for String, 6 for MusicTypeFile and 7 for TOCInfo.
     * It returns -77 for unknown or rejected replies and -79 after most normal decodes; particular
     * replies get their own negative codes. Several branches read fixed offsets without first
     * checking payload_size.
     */
    public byte AnalyzeCMDrecvfunction(MSGQueue.JK_MSGQueueElement msgQueuedata,DataQueue.JK_DataQueueElement tempdqdata, MSGQueue tempmQueue){

        // A negative size is rejected before dispatch. A zero size passes this check and is tested
        // only by the branches that need to.
        if(tempdqdata.payload_size < 0){
            JK_Log.displayCMDCtlData("payload size: ", Integer.toString(tempdqdata.payload_size));
            return -77;
        }

        switch(tempdqdata.Daddr){
            case (byte)0xA1:
                // When address, category and command are all 0xA1, the first payload byte itself
                // is returned if it is one of the five listed values, so the caller sees a signed
                // byte (0xC4 arrives as -60). Any other value gives -77.
                if((tempdqdata.Dcat == (byte)0xA1) && (tempdqdata.Dcmd == (byte)0xA1)){
                    this.tempbyte = tempdqdata.payload[0];
                    switch (this.tempbyte){
                        case (byte)0xC4:
                        case (byte)0xD2:
                        case (byte)0xDA:
                        case (byte)0xDD:
                        case (byte)0xDE:
                            return this.tempbyte;
                        default:
                            return -77;
                    }
                }
                return -77;

            case (byte)0xAA:
            case 0x00:
                return -77;

            case 0x16:
                if(tempdqdata.Dcat == 0x12){
                    // Category 0x12 from address 0x16 is never decoded.
                    return -77;
                }
                if(tempdqdata.Dcat == 0x5C){
                    switch(tempdqdata.Dcmd){
                        case 0x01:
                            tempbyte_array = new byte[4];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 4);
                            int_array = new int[4];
                            // The reply holds two unsigned bytes, then a 16-bit value split into
                            // hundreds and remainder: bytes 0x04 0x1A give 1050, so ints 2 and 3
                            // are 10 and 50. The high byte is not masked, so from 0x80 upward
                            // i_temp is negative.
                            int_array[0] = (tempbyte_array[0] & 0xFF);
                            int_array[1] = (tempbyte_array[1] & 0xFF);
                            i_temp = ((tempbyte_array[2] << 8) + (tempbyte_array[3] & 0xFF));
                            int_array[2] = (i_temp / 100);
                            int_array[3] = (i_temp % 100);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        case 0x02:
                            tempbyte_array = new byte[3];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 3);
                            int_array = new int[3];
                            int_array[0] = tempbyte_array[0] & 0xFF;
                            int_array[1] = tempbyte_array[1] & 0xFF;
                            int_array[2] = tempbyte_array[2] & 0xFF;
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        case 0x03:
                            // A two-element array in which only element 0 is filled; element 1
                            // stays 0.
                            int_array = new int[2];
                            int_array[0] = (tempdqdata.payload[0] & 0xFF);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        case 0x20:
                        case 0x21:
                        case 0x22:
                        case 0x23:
                        case 0x30:
                            // Length-prefixed text: byte 0 is the length and the characters start
                            // at byte 1. A length of 3 therefore needs payload_size of at least 4.
                            if(tempdqdata.payload_size < 1)
                                return -77;
                            int_len = tempdqdata.payload[0] & 0xFF;
                            if(tempdqdata.payload_size < int_len + 1)
                                return -77;
                            bytecont_array = new byte[int_len];
                            System.arraycopy(tempdqdata.payload, 1, bytecont_array, 0, int_len);
                            // StringUtils.convertRDSToUnicodeBE converts the bytes. A null result
                            // becomes an empty string, so the receiver always gets a String.
                            tempS = StringUtils.convertRDSToUnicodeBE(bytecont_array);
                            if(tempS == null)
                                tempS="";
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)5, tempS);
                            return -79;

                        case 0x40:
                            // Raw copy of the whole payload at any length, including zero.
                            tempbyte_array = new byte[tempdqdata.payload_size];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, tempdqdata.payload_size);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, tempbyte_array);
                            return -79;

                        default:
                            return -77;
                    }
                }
                // In category 0x8C every command except 0x01 requires an exact payload size and
                // returns -77 otherwise.
                if(tempdqdata.Dcat == (byte)0x8C){
                    switch (tempdqdata.Dcmd){
                        case 0x01:
                            tempbyte_array = new byte[4];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 4);
                            int_array = new int[4];
                            int_array[0] = (tempbyte_array[0] & 0xFF);
                            int_array[1] = (tempbyte_array[1] & 0xFF);
                            i_temp = ((tempbyte_array[2] << 8) + (tempbyte_array[3] & 0xFF));
                            int_array[2] = (i_temp / 100);
                            int_array[3] = (i_temp % 100);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        case 0x02:
                        case 0x03:
                            // Three unsigned bytes followed by a 16-bit value whose high byte is
                            // not masked: {1, 2, 3, 0x01, 0x2C} gives {1, 2, 3, 300}.
                            if (tempdqdata.payload_size != 5)
                                return -77;
                            tempbyte_array = new byte[5];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 5);
                            int_array = new int[4];
                            int_array[0] = (tempbyte_array[0] & 0xFF);
                            int_array[1] = (tempbyte_array[1] & 0xFF);
                            int_array[2] = (tempbyte_array[2] & 0xFF);
                            int_array[3] = ((tempbyte_array[3] << 8) + (tempbyte_array[4] & 0xFF));
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        case 0x04:
                            if (tempdqdata.payload_size != 1)
                                return -77;
                            int_array = new int[2];
                            int_array[0] = (tempdqdata.payload[0] & 0xFF);
                            // Besides going into the message element, the byte is stored globally
                            // in Status.tpNotify.
                            Status.tpNotify = int_array[0];
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        case 0x05:
                            if (tempdqdata.payload_size != 2)
                                return -77;
                            tempbyte_array = new byte[2];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 2);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, tempbyte_array);
                            return -79;

                        case 0x06:
                            if (tempdqdata.payload_size != 3)
                                return -77;
                            tempbyte_array = new byte[3];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 3);
                            int_array = new int[3];
                            int_array[0] = tempbyte_array[0] & 0xFF;
                            int_array[1] = tempbyte_array[1] & 0xFF;
                            int_array[2] = tempbyte_array[2] & 0xFF;
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        case 0x07:
                            if (tempdqdata.payload_size != 1)
                                return -77;
                            int_array = new int[2];
                            int_array[0] = (tempdqdata.payload[0] & 0xFF);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        default:
                            return -77;
                    }
                }
                return -77;

            case 0x4C:
                // Category 0x4A replies from 0x4C; each command checks its own payload size.
                if(tempdqdata.Dcat == 0x4A){
                    switch (tempdqdata.Dcmd){
                        case 0x38:
                            // The 9-byte and 3-byte forms decode the same first three bytes. The
                            // 9-byte form yields a fourth int of 0 and ignores bytes 3 to 8.
                            if (tempdqdata.payload_size == 9) {
                                tempbyte_array = new byte[9];
                                System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 9);
                                int_array = new int[4];
                                Arrays.fill(int_array, 0);
                                int_array[0] = tempbyte_array[0] & 0xFF;
                                int_array[1] = tempbyte_array[1] & 0xFF;
                                int_array[2] = tempbyte_array[2] & 0xFF;
                            }
                            else if (tempdqdata.payload_size == 3) {
                                tempbyte_array = new byte[3];
                                System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 3);
                                int_array = new int[3];
                                Arrays.fill(int_array, 0);
                                int_array[0] = tempbyte_array[0] & 0xFF;
                                int_array[1] = tempbyte_array[1] & 0xFF;
                                int_array[2] = tempbyte_array[2] & 0xFF;
                            }
                            else {
                                return -77;
                            }
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        case 0x51:
                            if(tempdqdata.payload_size != 1)
                                return -77;
                            int_array = new int[2];
                            int_array[0]=(tempdqdata.payload[0] & 0xFF);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        case 0x55:
                            if (tempdqdata.payload_size != 8)
                                return -77;

                            tempbyte_array = new byte[8];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 8);
                            int_array = new int [6];
                            //first time value in ms -> h:m:s
                            i_temp = byteArrayToIntValue(tempbyte_array, 0)/1000;
                            int_array[0] = (i_temp/(60*60)) & 0xff;
                            int_array[1] = ((i_temp/60)%60) & 0xff;
                            int_array[2] = (i_temp%60) & 0xff;
                            //second time value in ms -> h:m:s
                            i_temp = byteArrayToIntValue(tempbyte_array, 4)/1000;
                            int_array[3] = (i_temp / (60 * 60)) & 0xff;
                            int_array[4] = ((i_temp / 60) % 60) & 0xff;
                            int_array[5] = (i_temp % 60) & 0xff;
                            // A leading 0xFF byte in either value is passed on as hour 0xFF
                            // instead of the computed hours, which byteArrayToIntValue would make
                            // negative for such a value.
                            if(tempbyte_array[0] == (byte)0xff)
                                int_array[0] = 0xff;
                            if(tempbyte_array[4] == (byte)0xff)
                                int_array[3] = 0xff;

                            JK_Log.displayCMDCtlData(" BT playtime ",int_array[0]+":"+int_array[1]+":"+int_array[2]+"  "+int_array[3]+":"+int_array[4]+":"+int_array[5]);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            // Leaves the shared scratch fields at zero once this decode is done.
                            i_temp=0;
                            int_len=0;
                            return -79;

                        case 0x57:
                            if (tempdqdata.payload_size != 6)
                                return -77;
                            tempbyte_array = new byte[6];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 6);
                            int_array = new int[2];
                            if (tempbyte_array[0] != (byte)0xff && tempbyte_array[3] != (byte)0xff) {
                                // Two 24-bit values whose high bytes are not masked: bytes {0, 1,
                                // 0, 0, 0, 0x10} give 256 and 16. A 0xFF leading byte in either
                                // value rejects the whole reply with -77.
                                int_array[0] = (tempbyte_array[0] << 16) + ((tempbyte_array[1] & 0xFF) << 8) + (tempbyte_array[2] & 0xFF);
                                int_array[1] = (tempbyte_array[3] << 16) + ((tempbyte_array[4] & 0xFF) << 8) + (tempbyte_array[5] & 0xFF);
                                msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                                return -79;
                            }
                            return -77;

                        case 0x59:
                            if (tempdqdata.payload_size != 1)
                                return -77;
                            tempbyte_array = new byte[2];
                            tempbyte_array[0] = tempdqdata.payload[0];
                            int_array = new int[2];
                            // The values 0xFE and 0xFF are refused with -77; any other value is
                            // passed on as unsigned.
                            if (tempbyte_array[0] != (byte)0xfe && tempbyte_array[0] != (byte)0xff) {
                                int_array[0] = tempbyte_array[0] & 0xFF;
                                msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                                return -79;
                            }
                            return -77;

                        case 0x5B:
                            // The layout is three language-code bytes, a length at byte 3, then
                            // exactly that many text bytes. Any size other than length + 4 is
                            // rejected.
                            if (tempdqdata.payload_size < 4)
                                return -77;
                            int_len = tempdqdata.payload[3] & 0xFF;
                            if (tempdqdata.payload_size != int_len + 4)
                                return -77;
                            temp_PaC_MT = new UIControlParameter.MusicTypeFile();
                            tempbyte_array = new byte[int_len];
                            System.arraycopy(tempdqdata.payload, 4, tempbyte_array, 0, int_len);
                            // getLangCodeStr picks the charset from the three code bytes. If the
                            // platform does not support that charset, the text becomes an empty
                            // string.
                            Lan_Code = getLangCodeStr(tempdqdata.payload[0], tempdqdata.payload[1], tempdqdata.payload[2]);
                            try {
                                temp_PaC_MT.MusicS = new String(tempbyte_array, Lan_Code);
                            } catch (UnsupportedEncodingException e) {
                                temp_PaC_MT.MusicS = "";
                                e.printStackTrace();
                            }
                            JK_Log.displayCMDCtlData(" BT lan ", Lan_Code);
                            JK_Log.displayCMDCtlData(" bt info ", temp_PaC_MT.MusicS);
                            // dir_no receives payload[0], the first language-code byte, as a
                            // signed value.
                            temp_PaC_MT.dir_no = tempdqdata.payload[0];
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)6, temp_PaC_MT);
                            return -79;

                        case 0x5D:
                            if (tempdqdata.payload_size != 4)
                                return -77;
                            tempbyte_array = new byte[4];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 4);
                            int_array = new int[4];
                            // Four unsigned bytes, which are also logged through
                            // JK_Log.receivedIntData.
                            int_array[0] = tempdqdata.payload[0] & 0xFF;
                            int_array[1] = tempdqdata.payload[1] & 0xFF;
                            int_array[2] = tempdqdata.payload[2] & 0xFF;
                            int_array[3] = tempdqdata.payload[3] & 0xFF;
                            JK_Log.receivedIntData(int_array, 4);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        default:
                            return -77;
                    }
                }
                // Category 0x5B from 0x4C mirrors the shared 0x5B handling further down; the
                // differences are noted at each step.
                if(tempdqdata.Dcat == 0x5B){
                    switch (tempdqdata.Dcmd){
                        case (byte)0x80:
                        case (byte)0x81:
                        case (byte)0x91:
                            if(tempdqdata.payload_size == 0){
                                JK_Log.displayCMDCtlData(" Payload size: Error = 0", Integer.toString(tempdqdata.payload_size));
                                return -77;
                            }
                            // Thirteen bytes is the minimum for the fixed header read below, whose
                            // play mode sits at byte 12.
                            if(tempdqdata.payload_size < 13){
                                JK_Log.displayCMDCtlData(" Payload size: Error <13", Integer.toString(tempdqdata.payload_size));
                                return -77;
                            }
                            tempbyte_array = new byte[tempdqdata.payload_size];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, tempdqdata.payload_size);
                            temp_PaC_MT = new UIControlParameter.MusicTypeFile();
                            temp_PaC_MT.play_mode = tempbyte_array[12];
                            // Play mode 0x05 or 0x15 empties the request stack, so list requests
                            // that getCMDsendfunction had been dropping as duplicates get sent
                            // again.
                            if ((tempbyte_array[12] == 0x05) || (tempbyte_array[12] == 0x15) ) {
                                storerequestdata.clearAll();
                            }
                            // For address 0x4C this test is false, so the track number is always
                            // the 4-byte value at bytes 3 to 6 and folder_filenum is left unset.
                            if((tempdqdata.Daddr!=(byte)0x9C)&&(tempdqdata.Daddr!=(byte)0x9D)&&(tempdqdata.Daddr!=0x4C)){
                                temp_PaC_MT.track_no = ((tempbyte_array[3] << 8) + (tempbyte_array[4] & 0xFF));
                                temp_PaC_MT.folder_filenum  = ((tempbyte_array[5] << 8) + (tempbyte_array[6] & 0xFF));
                            }else{
                                temp_PaC_MT.track_no = byteArrayToIntValue(tempbyte_array, 3);
                            }
                            //String Name
                            if(tempbyte_array[8] == 0x25){//Name exists
                                // When byte 8 is 0x25 the name layout is: filetype at byte 10,
                                // length at byte 15, BCD start position at bytes 16 and 17, and
                                // text from byte 18.
                                JK_Log.displayCMDCtlData("Info: ","req name exist");
                                if(tempbyte_array.length < 18)
                                    return -77;
                                int_len=(tempbyte_array[15] &0xff);
                                // The start position is BCD: bytes 0x00 0x01 give 0 * 100 + 1 = 1.
                                // Only a name starting at position 1 is accepted; any later chunk
                                // returns -77.
                                char_begin_pos = byteToDoubleInt(tempbyte_array[16]) * 100 + byteToDoubleInt(tempbyte_array[17]);
                                JK_Log.displayCMDCtlData("Info: ","req name final");
                                temp_PaC_MT.filetype=tempbyte_array[10];
                                // dir_no combines byte 13 as the high byte with byte 11 as the low
                                // byte. The 4-byte read from byte 10 applies only when the address
                                // is 0x92.
                                if(tempdqdata.Daddr==(byte)0x92)
                                    temp_PaC_MT.dir_no=byteArrayToIntValue(tempbyte_array, 10);
                                else
                                    temp_PaC_MT.dir_no=(tempbyte_array[13] << 8) + (tempbyte_array[11] & 0xFF);
                                Lan_Code = getLangCodeStr(tempbyte_array[0],tempbyte_array[1],tempbyte_array[2]);
                                // check the beginning of the string
                                if(char_begin_pos != 1)
                                    return -77;

                                JK_Log.displayCMDCtlData("Lan code: ",Lan_Code+" val="+tempbyte_array[1]+" "+tempbyte_array[2]);
                                //calculate the Len and check it
                                if(int_len > 128)
                                    int_len = 128;

                                // A zero length gives a null name. Lengths above 128 were cut to
                                // 128 just before, so only the first 128 bytes of a longer name
                                // are kept.
                                if(int_len <= 0){
                                    JK_Log.displayCMDCtlData("Info: ","length ="+int_len);
                                    temp_PaC_MT.MusicS = null;
                                }else {
                                    bytecont_array = new byte[int_len];
                                    JK_Log.displayCMDCtlData("Info: ", "int_len=" + int_len);
                                    // The clamped length must still fit in the bytes after offset
                                    // 18, or the reply is rejected.
                                    if ((tempbyte_array.length - 18) < int_len) {
                                        JK_Log.e("req_ipod_chapter_name String data is empty");
                                        return -77;
                                    }
                                    System.arraycopy(tempbyte_array, 18, bytecont_array, 0, int_len);
                                    JK_Log.receivedData3(bytecont_array, int_len);
                                    //convert to String
                                    if(Lan_Code != null){
                                        try {
                                            // If the charset is unsupported, the exception is only
                                            // printed and MusicS is left unset, whereas the 0x5B
                                            // handler above sets an empty string in that case.
                                            temp_PaC_MT.MusicS=new String(bytecont_array,Lan_Code);
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }else{
                                        JK_Log.displayCMDCtlData("Lan code: ","wrong ");
                                        temp_PaC_MT.MusicS = null;
                                    }
                                }
                                msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)6, temp_PaC_MT);
                                JK_Log.displayCMDCtlData("Info end: final "+tempdqdata.Dcmd, temp_PaC_MT.MusicS);
                            }else{
                                JK_Log.displayCMDCtlData(" wrong2 ", "no name");

                                // On this path int_len is not read from the payload, so the test
                                // sees the value an earlier decode left in the shared field.
                                if(int_len == 0)
                                    temp_PaC_MT.MusicS = null;
                                msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)6, temp_PaC_MT);
                            }
                            // The language code is cleared after each list reply.
                            Lan_Code=null;
                            return -79;

                        case 0x02:
                            int_array = new int[6];
                            tempbyte_array = new byte[6];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 6);
                            // Six BCD bytes are read as two reversed triples: ints 0 to 2 come
                            // from bytes 2, 1 and 0, and ints 3 to 5 from bytes 5, 4 and 3. A
                            // first triple of 0x45 0x23 0x01 gives 1, 23 and 45.
                            int_array[0] = byteToDoubleInt(tempbyte_array[2]);
                            int_array[1] = byteToDoubleInt(tempbyte_array[1]);
                            int_array[2] = byteToDoubleInt(tempbyte_array[0]);
                            int_array[3] = byteToDoubleInt(tempbyte_array[5]);
                            int_array[4] = byteToDoubleInt(tempbyte_array[4]);
                            int_array[5] = byteToDoubleInt(tempbyte_array[3]);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        case 0x04:
                            tempbyte_array=new byte[1];
                            // The payload array itself is used, and the one-byte array allocated
                            // just before is dropped.
                            tempbyte_array=tempdqdata.payload;

                            int_array = new int[3];
                            // Three 2-bit fields are taken from bits 7-6, 5-4 and 3-2, and the
                            // mask strips the sign extension. 0x9C (1001 1100) gives 2, 1 and 3.
                            int_array[0] = (tempbyte_array[0] >> 6) & 0x03;
                            int_array[1] = (tempbyte_array[0] >> 4) & 0x03;
                            int_array[2] = (tempbyte_array[0] >> 2) & 0x03;
                            JK_Log.displayCMDCtlData("play mode","set value="+int_array[0]+" "+int_array[1]+" "+int_array[2]);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        case 0x07:
                            temp_PaC_MT = new UIControlParameter.MusicTypeFile();
                            tempbyte_array = new byte[5];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 5);
                            temp_PaC_MT.play_mode = tempbyte_array[4];
                            // Here address 0x4C takes the 16-bit track from bytes 0 and 1, unlike
                            // the list reply above. The play mode is byte 4.
                            if((tempdqdata.Daddr!=(byte)0x9C)&&(tempdqdata.Daddr!=(byte)0x9D)){
                                temp_PaC_MT.track_no = ((tempbyte_array[0] << 8) + (tempbyte_array[1] & 0xFF));
                            }else{
                                temp_PaC_MT.track_no = byteArrayToIntValue(tempbyte_array, 0);
                            }
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)6, temp_PaC_MT);
                            return -79;

                        default:
                            return -77;
                    }
                }
                return -77;

            case 0x50:
                // Category 0x5B replies from the 0x50 address; several of them return their own
                // status code instead of -79.
                if(tempdqdata.Dcat == 0x5B){
                    switch(tempdqdata.Dcmd){
                        case 0x01:
                            // Answers by queuing a 0x3B/0x34 request to 0x50, which
                            // getCMDsendfunction sends with no payload. A false return from
                            // addMSGQueueList is only logged; -76 is returned and msgQueuedata is
                            // left unset.
                            if(!tempmQueue.addMSGQueueList((byte)0x50, (byte)0x3B, (byte)0x34, (byte)0, null))
                                JK_Log.displayCMDCtlData("Error","Fail to send dev feature req to Main");
                            return -76;

                        case 0x30:
                            tempbyte_array = new byte[5];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 5);
                            int_array = new int[5];
                            for (int i = 0; i < 5; i++) {
                                int_array[i] = (tempbyte_array[i] & 0xFF);
                            }
                            // Counts 0x30 replies. When the count equals byte 0 of the current
                            // reply, the counter resets and -71 is returned instead of -79, so
                            // with byte 0 equal to 3 the third reply returns -71. A count that
                            // passes byte 0 without matching keeps growing.
                            lst_src_init++;
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            if(lst_src_init == int_array[0]){
                                lst_src_init = 0;
                                JK_Log.displayCMDCtlData("list source", " initalized");
                                return -71;
                            }
                            return -79;

                        case 0x11:
                            tempbyte_array = new byte[2];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 2);
                            int_array = new int[2];
                            int_array[0]=(tempbyte_array[0] & 0xFF);
                            int_array[1]=(tempbyte_array[1] & 0xFF);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        case 0x12:
                            // The summary comes in three layouts chosen by size. The 24-byte form
                            // has ints 0 to 10 from bytes 0 to 10, int 11 from byte 23, the source
                            // mask at byte 11, and ten ISO-8859-1 characters at bytes 12 to 21.
                            if(tempdqdata.payload_size == 24){
                                tempbyte_array = new byte[24];
                                System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 24);
                                int_array = new int[12];
                                for (int i = 0; i < 11; i++) {
                                    int_array[i] = (tempbyte_array[i] & 0xFF);
                                }
                                int_array[11] = (tempbyte_array[23] & 0xFF);
                                //Calculate the total source
                                int src_count = 0;
                                // Counts the set bits among the low seven bits of the mask: 0x0B
                                // has bits 0, 1 and 3 set, giving 3. Bit 7 is never counted.
                                for(int i=0;i<7;i++)
                                {
                                    if((((tempbyte_array[11]>>i)&1) == 1))
                                        src_count++;
                                }

                                JK_Log.displayCMDCtlData("totol src:",Integer.toString(src_count));

                                // Sets how many source entries (category 0x12, commands 0x05 to
                                // 0x0B) must follow and restarts their count. With no sources, -72
                                // is returned at once.
                                total_cur_src_init=src_count;
                                cur_src_init=0;
                                bytecont_array = new byte[10];
                                System.arraycopy(tempdqdata.payload, 12, bytecont_array, 0, 10);
                                // ISO-8859-1 maps each byte to exactly one character, so the ten
                                // bytes always yield a ten-character string.
                                tempS = new String(bytecont_array, StandardCharsets.ISO_8859_1);
                                tocinfo = new UIControlParameter.TOCInfo();
                                tocinfo.track = int_array;
                                tocinfo.time = tempS;
                                msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)7, tocinfo);
                                if(total_cur_src_init==0){
                                    return -72;
                                }
                                return -79;

                            }else if(tempdqdata.payload_size == 23){
                                // The 23-byte form has ten ints from bytes 0 to 9, the mask still
                                // at byte 11 (byte 10 is not read), and the characters at bytes 12
                                // to 21.
                                tempbyte_array = new byte[23];
                                System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 23);
                                int_array = new int[10];
                                for (int i = 0; i < 10; i++) {
                                    int_array[i] = (tempbyte_array[i] & 0xFF);
                                }
                                //Calculate the total source
                                int src_count = 0;
                                for (int i = 0; i < 7; i++) {
                                    if ((((tempbyte_array[11] >> i) & 1) == 1))
                                        src_count++;
                                }

                                JK_Log.displayCMDCtlData("totol src:", Integer.toString(src_count));

                                total_cur_src_init = src_count;
                                cur_src_init = 0;
                                bytecont_array = new byte[10];
                                System.arraycopy(tempdqdata.payload, 12, bytecont_array, 0, 10);
                                tempS = new String(bytecont_array, StandardCharsets.ISO_8859_1);
                                tocinfo = new UIControlParameter.TOCInfo();
                                tocinfo.track = int_array;
                                tocinfo.time = tempS;
                                msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)7, tocinfo);
                                if (total_cur_src_init == 0) {
                                    return -72;
                                }
                                return -79;
                            }else {
                                // Any other size is treated as the 22-byte form: nine ints, int 9
                                // set to 255, the mask at byte 10 and the characters at bytes 11
                                // to 20. A payload array shorter than 22 bytes makes the copy
                                // throw.
                                tempbyte_array = new byte[22];
                                System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 22);
                                int_array = new int[10];
                                for (int i = 0; i < 9; i++) {
                                    int_array[i] = (tempbyte_array[i] & 0xFF);
                                }
                                int_array[9] = 255;
                                //Calculate the total source
                                int src_count = 0;
                                for (int i = 0; i < 7; i++) {
                                    if ((((tempbyte_array[10] >> i) & 1) == 1))
                                        src_count++;
                                }

                                JK_Log.displayCMDCtlData("totol src:", Integer.toString(src_count));

                                total_cur_src_init = src_count;
                                cur_src_init = 0;
                                bytecont_array = new byte[10];
                                System.arraycopy(tempdqdata.payload, 11, bytecont_array, 0, 10);
                                tempS = new String(bytecont_array, StandardCharsets.ISO_8859_1);
                                tocinfo = new UIControlParameter.TOCInfo();
                                tocinfo.track = int_array;
                                tocinfo.time = tempS;
                                msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)7, tocinfo);
                                if (total_cur_src_init == 0) {
                                    return -72;
                                }
                                return -79;
                            }

                        case 0x34:
                            // The array is allocated before the size check but used only when the
                            // size is exactly 8; this reply's code is -80.
                            tempbyte_array = new byte[tempdqdata.payload_size];
                            if(tempdqdata.payload_size != 8){
                                JK_Log.displayCMDCtlData("payload size: ", Integer.toString(tempdqdata.payload_size));
                                return -77;
                            }
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, tempdqdata.payload_size);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, tempbyte_array);
                            return -80;

                        case 0x35:
                            bytecont_array = new byte[1];
                            bytecont_array[0] = tempdqdata.payload[0];
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -67;

                        case 0x36:
                            tempbyte_array = new byte[tempdqdata.payload_size];
                            if(tempdqdata.payload_size != 1){
                                JK_Log.displayCMDCtlData("payload size: ", Integer.toString(tempdqdata.payload_size));
                                return -77;
                            }
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, tempdqdata.payload_size);
                            // The single byte is also kept in Status.Remo_Version, and the reply
                            // returns -69.
                            Status.Remo_Version = tempbyte_array[0];
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, tempbyte_array);
                            return -69;

                        case 0x37:
                            bytecont_array = new byte[1];
                            bytecont_array[0] = tempdqdata.payload[0];
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -66;

                        default:
                            return -77;
                    }
                }
                if(tempdqdata.Dcat == 0x3B){
                    switch(tempdqdata.Dcmd){
                        case 0x02:
                            // Both follow-up requests are queued whatever the payload holds.
                            // getCMDsendfunction turns 0x5B/0x02 into a fixed four-byte payload
                            // and 0x3B/0x01 into an empty one. Failures are only logged, and -73
                            // is returned either way.
                            if(!tempmQueue.addMSGQueueList((byte)0x50, (byte)0x5B, (byte)0x02, (byte)0, null))
                                JK_Log.displayCMDCtlData("Error","Fail to send Init Msg to Main - 1");
                            if(!tempmQueue.addMSGQueueList((byte)0x50, (byte)0x3B, (byte)0x01, (byte)0, null))
                                JK_Log.displayCMDCtlData("Error","Fail to send Init Msg to Main - 2");
                            return -73;

                        case 0x03:
                            bytecont_array = new byte[2];
                            // One byte placed in a two-byte array whose second byte is 0; the
                            // reply returns -70.
                            bytecont_array[0] = tempdqdata.payload[0];
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -70;

                        default:
                            return -77;
                    }
                }
                if(tempdqdata.Dcat == 0x12){
                    // Every category 0x12 command needs at least one payload byte; the longer
                    // layouts below check further.
                    if (tempdqdata.payload_size < 1){
                        JK_Log.displayCMDCtlData("payload size: ", Integer.toString(tempdqdata.payload_size));
                        return -77;
                    }
                    switch(tempdqdata.Dcmd){
                        case 0x01:
                            tempbyte_array = new byte[14];
                            // Fourteen bytes: four unsigned ints, then ten ISO-8859-1 characters.
                            // The return code depends on isSpecialA2DPSource applied to ints 1 and
                            // 2: -79 when it holds, -68 otherwise.
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 14);
                            int_array = new int[4];
                            for (int i = 0; i < 4; i++) {
                                int_array[i] = (tempbyte_array[i] & 0xFF);
                            }
                            bytecont_array = new byte[10];
                            System.arraycopy(tempdqdata.payload, 4, bytecont_array, 0, 10);
                            tempS = new String(bytecont_array, StandardCharsets.ISO_8859_1);
                            tocinfo = new UIControlParameter.TOCInfo();
                            tocinfo.track = int_array;
                            tocinfo.time = tempS;
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)7, tocinfo);
                            if(isSpecialA2DPSource(int_array[1], int_array[2])){
                                return -79;
                            }
                            return -68;

                        case 0x02:
                            bytecont_array = new byte[10];
                            System.arraycopy(tempdqdata.payload, 0, bytecont_array, 0, 10);
                            tempS = new String(bytecont_array, StandardCharsets.ISO_8859_1);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)5, tempS);
                            return -79;

                        case 0x03:
                            int_array = new int[2];
                            int_array[0] = tempdqdata.payload[0];
                            int_array[1] = tempdqdata.payload[1];
                            // The two bytes form one big-endian 16-bit value kept in
                            // Status.settings_change, so 0x01 0x02 gives 258. The message receives
                            // the raw two bytes.
                            Status.settings_change = ((int_array[0] & 0xff) << 8) + (int_array[1] & 0xff);
                            bytecont_array = new byte[]{tempdqdata.payload[0], tempdqdata.payload[1]};
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -79;

                        case 0x04:
                            int_array = new int[2];
                            int_array[0] = (tempdqdata.payload[0] & 0xFF);
                            // The volume level is also kept in Status.cur_volume_level.
                            Status.cur_volume_level = int_array[0];
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        case 0x05:
                        case 0x06:
                        case 0x07:
                            temp_PaC_MT = new UIControlParameter.MusicTypeFile();
                            // The layout is three language-code bytes, a 4-byte track number at
                            // bytes 3 to 6, the name length at byte 7 and the name from byte 8.
                            // The payload must hold all of it.
                            if(tempdqdata.payload_size >= 8){
                                int_len = tempdqdata.payload[7] & 0xFF;
                                if(tempdqdata.payload_size < int_len + 8){
                                    JK_Log.displayCMDCtlData(" Name Len: Mis-matched", Integer.toString(int_len));
                                    return -77;
                                }
                                tempbyte_array = new byte[tempdqdata.payload_size];
                                System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, tempdqdata.payload_size);
                                temp_PaC_MT.track_no = byteArrayToIntValue(tempbyte_array, 3);
                                // A zero length yields a null name and skips the charset lookup.
                                if(int_len > 0){
                                    bytecont_array = new byte[int_len];
                                    Lan_Code = getLangCodeStr(tempbyte_array[0], tempbyte_array[1], tempbyte_array[2]);
                                    System.arraycopy(tempbyte_array, 8, bytecont_array, 0, int_len);
                                    try {
                                        temp_PaC_MT.MusicS = new String(bytecont_array, Lan_Code);
                                    } catch (UnsupportedEncodingException e) {
                                        temp_PaC_MT.MusicS = "";
                                        e.printStackTrace();
                                    }
                                }else{
                                    temp_PaC_MT.MusicS = null;
                                }
                                JK_Log.displayCMDCtlData("Lan-" + Lan_Code + " Val=" + tempbyte_array[1] + " " + tempbyte_array[2], "Str-" + temp_PaC_MT.MusicS);
                                // Each source entry from 0x05 to 0x0B adds one to cur_src_init.
                                // checkcursrc returns true, and this method -72, when the count
                                // reaches the total set by the 0x12 summary; checkcursrc also
                                // resets the count.
                                cur_src_init++;
                                JK_Log.displayCMDCtlData("cur_src_init+:", Byte.toString(tempdqdata.Dcmd));
                                msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)6, temp_PaC_MT);
                                if(checkcursrc()){
                                    return -72;
                                }
                                return -79;
                            }
                            JK_Log.displayCMDCtlData(" Payload size: Error <8", Integer.toString(tempdqdata.payload_size));
                            return -77;

                        case 0x08:
                            temp_PaC_MT = new UIControlParameter.MusicTypeFile();
                            if(tempdqdata.payload_size >= 11){
                                // The 0x08 layout is: track number at bytes 3 to 6, dir_no at
                                // bytes 7 and 8 (high byte signed), filetype at byte 9, length at
                                // byte 10 and name from byte 11. Unlike 0x05 to 0x07, a zero
                                // length gives an empty string rather than null.
                                int_len = tempdqdata.payload[10] & 0xFF;
                                if(tempdqdata.payload_size < int_len + 11){
                                    JK_Log.displayCMDCtlData(" Name Len: Mis-matched", Integer.toString(int_len));
                                    return -77;
                                }
                                tempbyte_array = new byte[tempdqdata.payload_size];
                                System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, tempdqdata.payload_size);
                                temp_PaC_MT.track_no = byteArrayToIntValue(tempbyte_array, 3);
                                temp_PaC_MT.dir_no = (tempbyte_array[7] << 8) + (tempbyte_array[8] & 0xFF);
                                temp_PaC_MT.filetype = tempbyte_array[9];
                                bytecont_array = new byte[int_len];
                                Lan_Code = getLangCodeStr(tempbyte_array[0], tempbyte_array[1], tempbyte_array[2]);
                                System.arraycopy(tempbyte_array, 11, bytecont_array, 0, int_len);
                                try {
                                    temp_PaC_MT.MusicS = new String(bytecont_array, Lan_Code);
                                } catch (UnsupportedEncodingException e) {
                                    temp_PaC_MT.MusicS = "";
                                    e.printStackTrace();
                                }
                                cur_src_init++;
                                JK_Log.displayCMDCtlData("cur_src_init+:", Byte.toString(tempdqdata.Dcmd));
                                msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)6, temp_PaC_MT);
                                if(checkcursrc()){
                                    return -72;
                                }
                                return -79;
                            }
                            JK_Log.displayCMDCtlData(" Payload size: Error <11", Integer.toString(tempdqdata.payload_size));
                            return -77;

                        case 0x09:
                            temp_PaC_MT = new UIControlParameter.MusicTypeFile();
                            if(tempdqdata.payload_size >= 10){
                                // 0x09 is 0x08 without the filetype byte: the length sits at byte
                                // 9 and the name starts at byte 10.
                                int_len = tempdqdata.payload[9] & 0xFF;
                                if(tempdqdata.payload_size < int_len + 10){
                                    JK_Log.displayCMDCtlData(" Name Len: Mis-matched", Integer.toString(int_len));
                                    return -77;
                                }
                                tempbyte_array = new byte[tempdqdata.payload_size];
                                System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, tempdqdata.payload_size);
                                temp_PaC_MT.track_no = byteArrayToIntValue(tempbyte_array, 3);
                                temp_PaC_MT.dir_no = (tempbyte_array[7] << 8) + (tempbyte_array[8] & 0xFF);
                                bytecont_array = new byte[int_len];
                                Lan_Code = getLangCodeStr(tempbyte_array[0], tempbyte_array[1], tempbyte_array[2]);
                                System.arraycopy(tempbyte_array, 10, bytecont_array, 0, int_len);
                                try {
                                    temp_PaC_MT.MusicS = new String(bytecont_array, Lan_Code);
                                } catch (UnsupportedEncodingException e) {
                                    temp_PaC_MT.MusicS = "";
                                    e.printStackTrace();
                                }
                                cur_src_init++;
                                JK_Log.displayCMDCtlData("cur_src_init+:", Byte.toString(tempdqdata.Dcmd));
                                msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)6, temp_PaC_MT);
                                if(checkcursrc()){
                                    return -72;
                                }
                                return -79;
                            }
                            JK_Log.displayCMDCtlData(" Payload size: Error <11", Integer.toString(tempdqdata.payload_size));
                            return -77;

                        case 0x0A:
                            tempbyte_array = new byte[4];
                            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 4);
                            int_array = new int[4];
                            int_array[0] = (tempbyte_array[0] & 0xFF);
                            int_array[1] = (tempbyte_array[1] & 0xFF);
                            // Uses the same hundreds split as the 0x16/0x5C/0x01 reply, so bytes
                            // 0x04 0x1A give ints 10 and 50. This reply also counts as one source
                            // entry.
                            i_temp = ((tempbyte_array[2] << 8) + (tempbyte_array[3] & 0xFF));
                            int_array[2] = (i_temp / 100);
                            int_array[3] = (i_temp % 100);
                            cur_src_init++;
                            JK_Log.displayCMDCtlData("cur_src_init+:", Byte.toString(tempdqdata.Dcmd));
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            if(checkcursrc()){
                                return -72;
                            }
                            return -79;

                        case 0x0B:
                            if(tempdqdata.payload_size != 0){
                                // Length-prefixed RDS text, where a zero length gives an empty
                                // string. An empty payload is rejected and not counted.
                                int_len = tempdqdata.payload[0] & 0xFF;
                                if(tempdqdata.payload_size < int_len + 1){
                                    JK_Log.displayCMDCtlData(" Station Name Len: Mis-matched", Integer.toString(int_len));
                                    return -77;
                                }
                                if(int_len == 0)
                                    tempS="";
                                else{
                                    bytecont_array = new byte[int_len];
                                    System.arraycopy(tempdqdata.payload, 1, bytecont_array, 0, int_len);
                                    tempS = StringUtils.convertRDSToUnicodeBE(bytecont_array);
                                    if(tempS == null)
                                        tempS="";
                                }
                                cur_src_init++;
                                JK_Log.displayCMDCtlData("cur_src_init+:", Byte.toString(tempdqdata.Dcmd));
                                msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)5, tempS);
                                if(checkcursrc()){
                                    return -72;
                                }
                                return -79;
                            }
                            JK_Log.displayCMDCtlData(" Payload size : Error = 0", Integer.toString(tempdqdata.payload_size));
                            return -77;

                        case 0x0C:
                            int_array = new int[2];
                            int_array[0] = (tempdqdata.payload[0] & 0xFF);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        //radio title, artist, album: language code (3 bytes), length, text
                        case 0x0D:
                        case 0x0E:
                        case 0x0F:
                            if(tempdqdata.payload_size < 4){
                                JK_Log.displayCMDCtlData(" Payload size: Error <4", Integer.toString(tempdqdata.payload_size));
                                return -77;
                            }
                            // The size must cover the length byte plus the text. The charset comes
                            // from getLangCodeStr, and an unsupported charset gives an empty
                            // string.
                            int_len = tempdqdata.payload[3] & 0xFF;
                            if(tempdqdata.payload_size < int_len + 4){
                                JK_Log.displayCMDCtlData(" Name Len: Mis-matched", Integer.toString(int_len));
                                return -77;
                            }
                            bytecont_array = new byte[int_len];
                            System.arraycopy(tempdqdata.payload, 4, bytecont_array, 0, int_len);
                            Lan_Code = getLangCodeStr(tempdqdata.payload[0], tempdqdata.payload[1], tempdqdata.payload[2]);
                            try {
                                tempS = new String(bytecont_array, Lan_Code);
                            } catch (UnsupportedEncodingException e) {
                                tempS = "";
                                e.printStackTrace();
                            }
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)5, tempS);
                            return -79;

                        //external BT switch: 0 local player, 1 receiver
                        case 0x12:
                            int_array = new int[1];
                            // Only the category-wide minimum of one byte is checked before
                            // reading.
                            int_array[0] = (tempdqdata.payload[0] & 0xFF);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                            return -79;

                        //main firmware: model (15 ASCII bytes), major, minor
                        case 0x13:
                            // Needs at least 17 bytes. The whole payload is passed on raw; model
                            // and version are not split here.
                            if(tempdqdata.payload_size < 17){
                                JK_Log.displayCMDCtlData(" Payload size: Error <17", Integer.toString(tempdqdata.payload_size));
                                return -77;
                            }
                            bytecont_array = new byte[tempdqdata.payload_size];
                            System.arraycopy(tempdqdata.payload, 0, bytecont_array, 0, tempdqdata.payload_size);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -79;

                        default:
                            return -77;
                    }
                }
                // Category 0x5D: most commands pass the payload on as bytes and differ only in the
                // code returned, which runs from -20 to -31. Some codes are shared by several
                // groups.
                if(tempdqdata.Dcat == 0x5D){
                    switch (tempdqdata.Dcmd) {
                        case 0x06:
                        case 0x07:
                        case 0x08:
                        case 0x0A:
                        case 0x0B:
                        case 0x0D:
                        case 0x0E:
                        case 0x10:
                        case 0x12:
                        case 0x14:
                            // Copies payload_size bytes; a zero size gives an empty array.
                            int_len=tempdqdata.payload_size;
                            bytecont_array = new byte[int_len];
                            System.arraycopy(tempdqdata.payload, 0, bytecont_array, 0, int_len);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -31;

                        case 0x01:
                        case 0x02:
                        case 0x03:
                        case 0x04:
                            int_len=tempdqdata.payload_size;
                            bytecont_array = new byte[int_len];
                            System.arraycopy(tempdqdata.payload, 0, bytecont_array, 0, int_len);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -30;

                        case 0x05:
                        case 0x40:
                        case 0x41:
                            bytecont_array = new byte[1];
                            bytecont_array[0] = tempdqdata.payload[0];
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -27;

                        case 0x09:
                            bytecont_array = new byte[1];
                            bytecont_array[0] = tempdqdata.payload[0];
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -28;

                        case 0x0C:
                            bytecont_array = new byte[1];
                            bytecont_array[0] = tempdqdata.payload[0];
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -29;

                        case 0x0F:
                            bytecont_array = new byte[1];
                            bytecont_array[0] = tempdqdata.payload[0];
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -30;

                        case 0x11:
                            bytecont_array = new byte[1];
                            bytecont_array[0] = tempdqdata.payload[0];
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -26;

                        case 0x42:
                        case 0x43:
                        case 0x44:
                        case 0x45:
                        case 0x46:
                        case 0x47:
                        case 0x4E:
                        case 0x4F:
                            bytecont_array = new byte[tempdqdata.payload_size];
                            // The message receives the payload array itself, not a copy, and the
                            // array allocated on the line above is dropped.
                            bytecont_array = tempdqdata.payload;
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -24;

                        case 0x48:
                        case 0x49:
                        case 0x4B:
                        case 0x4C:
                            int_len=tempdqdata.payload_size;
                            bytecont_array = new byte[int_len];
                            System.arraycopy(tempdqdata.payload, 0, bytecont_array, 0, int_len);
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -25;

                        case 0x4A:
                        case 0x4D:
                            bytecont_array = new byte[1];
                            bytecont_array[0] = tempdqdata.payload[0];
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -25;

                        case 0x50:
                            byte_array = tempdqdata.payload;
                            // This only sets Status.spk_type: raw 2 maps to 0, raw 3 to 1, and any
                            // other value is stored as the signed byte. msgQueuedata is not
                            // filled, yet -31 is returned as for the copying commands above.
                            if (Integer.valueOf(byte_array[0]).intValue() == 2)
                                Status.spk_type = 0;
                            else if (Integer.valueOf(byte_array[0]).intValue() == 3)
                                Status.spk_type = 1;
                            else
                                Status.spk_type = Integer.valueOf(byte_array[0]);
                            return -31;

                        case 0x51:
                        case 0x53:
                        case 0x54:
                        case 0x55:
                            bytecont_array = new byte[tempdqdata.payload_size];
                            bytecont_array = tempdqdata.payload;
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -21;

                        case 0x56:
                        case 0x57:
                        case 0x58:
                        case 0x59:
                            bytecont_array = new byte[tempdqdata.payload_size];
                            bytecont_array = tempdqdata.payload;
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -20;

                        case 0x5A:
                        case 0x5B:
                        case 0x5C:
                        case 0x5D:
                        case 0x5E:
                            bytecont_array = new byte[tempdqdata.payload_size];
                            // Copies payload_size bytes element by element, into a fresh array the
                            // receiver owns.
                            for (int i = 0; i < tempdqdata.payload_size; i++) {
                                bytecont_array[i] = tempdqdata.payload[i];
                            }
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -23;

                        case 0x5F:
                        case 0x60:
                        case 0x61:
                            bytecont_array = new byte[tempdqdata.payload_size];
                            for (int i = 0; i < tempdqdata.payload_size; i++) {
                                bytecont_array[i] = tempdqdata.payload[i];
                            }
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -22;

                        case 0x62:
                            bytecont_array = new byte[1];
                            bytecont_array[0] = tempdqdata.payload[0];
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -22;

                        default:
                            return -77;
                    }
                }
                // Monopoly replies from 0x50 are handled here and not in the shared block, because
                // the 0x50 case returns before reaching it.
                if(tempdqdata.Dcat == 0x2D){
                    switch (tempdqdata.Dcmd) {
                        case 0x10:
                            bytecont_array = new byte[3];
                            System.arraycopy(tempdqdata.payload, 0, bytecont_array, 0, 3);
                            // A request from the main unit (byte 0 is 0x10 or 0x00 and byte 2 is
                            // 0x50) is only logged; this command always returns -77.
                            if ((bytecont_array[0] == 0x10 || bytecont_array[0] == 0x00) && bytecont_array[2] == 0x50) {
                                JK_Log.displayCMDCtlData("JK_CMDControl", "Main Monopoly request");
                            }
                            return -77;

                        case 0x20:
                            bytecont_array = new byte[3];
                            System.arraycopy(tempdqdata.payload, 0, bytecont_array, 0, 3);
                            // Only byte 0 equal to 0x20 together with byte 2 equal to 0x50 counts
                            // as confirmed; those three bytes are then passed on.
                            if (bytecont_array[0] == 0x20 && bytecont_array[2] == 0x50) {
                                JK_Log.displayCMDCtlData("JK_CMDControl", "Main Monopoly confirmed");
                                msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                                return -79;
                            }
                            return -77;

                        default:
                            return -77;
                    }
                }
                return -77;

            // The media-source addresses continue to the shared reply handling below.
            case (byte)0x81:
            case (byte)0xBB:
            case 0x57:
            case (byte)0x9C:
            case (byte)0x9D:
                break;

            default:
                return -77;
        }

        //Replies shared by the media sources
        if(tempdqdata.Dcat == 0x11){
            // Categories 0x11 and 0x3B are only logged and end in the final -77.
            JK_Log.displayCMDCtlData("Recv: ", "usb, cd, ipod keycode");
        }else if(tempdqdata.Dcat == 0x3B){
            JK_Log.displayCMDCtlData("Recv: ", "usb, cd, ipod request");
        }else if(tempdqdata.Dcat == 0x5B){
            switch(tempdqdata.Dcmd){
                case (byte)0x80:
                case (byte)0x81:
                case (byte)0x91:
                case (byte)0x92:
                case (byte)0x98:
                case (byte)0x99:
                    if(tempdqdata.payload_size == 0){
                        JK_Log.displayCMDCtlData(" Payload size: Error = 0", Integer.toString(tempdqdata.payload_size));
                        return -77;
                    }
                    if(tempdqdata.payload_size < 13){
                        JK_Log.displayCMDCtlData(" Payload size: Error <13", Integer.toString(tempdqdata.payload_size));
                        return -77;
                    }
                    tempbyte_array = new byte[tempdqdata.payload_size];
                    System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, tempdqdata.payload_size);
                    temp_PaC_MT = new UIControlParameter.MusicTypeFile();
                    temp_PaC_MT.play_mode = tempbyte_array[12];
                    // As in the 0x4C handler, play mode 0x05 or 0x15 clears the request stack so
                    // suppressed list requests are sent again.
                    if ((tempbyte_array[12] == 0x05) || (tempbyte_array[12] == 0x15) ) {
                        storerequestdata.clearAll();
                    }
                    // Sources other than 0x9C and 0x9D take a 16-bit track from bytes 3 and 4 and
                    // folder_filenum from bytes 5 and 6. 0x9C and 0x9D take the 4-byte track at
                    // bytes 3 to 6.
                    if((tempdqdata.Daddr!=(byte)0x9C)&&(tempdqdata.Daddr!=(byte)0x9D)){
                        temp_PaC_MT.track_no = ((tempbyte_array[3] << 8) + (tempbyte_array[4] & 0xFF));
                        temp_PaC_MT.folder_filenum  = ((tempbyte_array[5] << 8) + (tempbyte_array[6] & 0xFF));
                    }else{
                        temp_PaC_MT.track_no = byteArrayToIntValue(tempbyte_array, 3);
                    }
                    //String Name
                    if(tempbyte_array[8] == 0x25){//Name exists
                        JK_Log.displayCMDCtlData("Info: ","req name exist");
                        if(tempbyte_array.length < 18)
                            return -77;
                        int_len=(tempbyte_array[15] &0xff);
                        char_begin_pos = byteToDoubleInt(tempbyte_array[16]) * 100 + byteToDoubleInt(tempbyte_array[17]);
                        JK_Log.displayCMDCtlData("Info: ","req name final");
                        temp_PaC_MT.filetype=tempbyte_array[10];
                        if(tempdqdata.Daddr==(byte)0x92)
                            temp_PaC_MT.dir_no=byteArrayToIntValue(tempbyte_array, 10);
                        else
                            temp_PaC_MT.dir_no=(tempbyte_array[13] << 8) + (tempbyte_array[11] & 0xFF);
                        Lan_Code = getLangCodeStr(tempbyte_array[0],tempbyte_array[1],tempbyte_array[2]);
                        // check the beginning of the string
                        if(char_begin_pos != 1)
                            return -77;

                        JK_Log.displayCMDCtlData("Lan code: ",Lan_Code+" val="+tempbyte_array[1]+" "+tempbyte_array[2]);
                        //calculate the Len and check it
                        if(int_len > 128)
                            int_len = 128;

                        if(int_len <= 0){
                            JK_Log.displayCMDCtlData("Info: ","length ="+int_len);
                            temp_PaC_MT.MusicS = null;
                        }else {
                            bytecont_array = new byte[int_len];
                            JK_Log.displayCMDCtlData("Info: ", "int_len=" + int_len);
                            if ((tempbyte_array.length - 18) < int_len) {
                                JK_Log.e("req_ipod_chapter_name String data is empty");
                                return -77;
                            }
                            System.arraycopy(tempbyte_array, 18, bytecont_array, 0, int_len);
                            JK_Log.receivedData3(bytecont_array, int_len);
                            //convert to String
                            if(Lan_Code != null){
                                try {
                                    temp_PaC_MT.MusicS=new String(bytecont_array,Lan_Code);
                                    // A decoded name that is blank after trimming becomes "No
                                    // Name" here; the 0x4C handler does not do this.
                                    if(temp_PaC_MT.MusicS.trim().equals(""))
                                    {
                                        temp_PaC_MT.MusicS = "No Name";
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                JK_Log.displayCMDCtlData("Lan code: ","wrong ");
                                temp_PaC_MT.MusicS = null;
                            }
                        }
                        msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)6, temp_PaC_MT);
                        JK_Log.displayCMDCtlData("Info end: final "+tempdqdata.Dcmd, temp_PaC_MT.MusicS);
                    }else{
                        JK_Log.displayCMDCtlData(" wrong2 ", "no name");

                        // As in the 0x4C handler, int_len holds the shared field's earlier value.
                        // A MusicS that is still blank is replaced by "No Name".
                        if(int_len == 0)
                            temp_PaC_MT.MusicS = null;
                        if(temp_PaC_MT.MusicS != null && temp_PaC_MT.MusicS.trim().equals(""))
                        {
                            temp_PaC_MT.MusicS = "No Name";
                        }
                        msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)6, temp_PaC_MT);
                    }
                    Lan_Code=null;
                    return -79;

                case (byte)0x9B:
                    tempbyte_array = new byte[8];
                    System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 8);
                    // The eight bytes are passed on only when byte 1 is 1.
                    if(tempbyte_array[1] != 1)
                        return -77;
                    msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, tempbyte_array);
                    return -79;

                case (byte)0x9F:
                    tempbyte_array = new byte[9];
                    System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 9);
                    int_array = new int[3];
                    // Byte 0 stays signed. 0x9C replies carry two 4-byte values at bytes 1 and 5.
                    // Other sources carry two 16-bit values at bytes 3 to 4 and 7 to 8, and bytes
                    // 1 to 2 and 5 to 6 are not read.
                    int_array[0] = tempbyte_array[0];
                    if(tempdqdata.Daddr == (byte)0x9C){
                        int_array[1] = byteArrayToIntValue(tempbyte_array, 1);
                        int_array[2] = byteArrayToIntValue(tempbyte_array, 5);
                    }else{
                        int_array[1] = (tempbyte_array[3] << 8) + (tempbyte_array[4] & 0xFF);
                        int_array[2] = (tempbyte_array[7] << 8) + (tempbyte_array[8] & 0xFF);
                    }
                    msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                    return -79;

                case 0x11:
                    int_array = new int[3];
                    tempbyte_array = new byte[3];
                    System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 3);
                    // Three BCD bytes in reverse order: 0x45 0x23 0x01 give 1, 23 and 45. A 0xD
                    // high nibble yields a negative value.
                    int_array[0] = byteToDoubleInt(tempbyte_array[2]);
                    int_array[1] = byteToDoubleInt(tempbyte_array[1]);
                    int_array[2] = byteToDoubleInt(tempbyte_array[0]);
                    msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                    return -79;

                case 0x15:
                case 0x19:
                    // Fifty-eight bytes is the fixed record size: 12 header bytes and up to 46
                    // text bytes, which is why the length is clamped to 46 below.
                    if(tempdqdata.payload_size < 58)
                        return -77;
                    temp_PaC_MT = new UIControlParameter.MusicTypeFile();
                    tempbyte_array = new byte[58];
                    System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 58);
                    Arrays.fill(bytecont_array, (byte)0);
                    Lan_Code = getLangCodeStr(tempbyte_array[0], tempbyte_array[1], tempbyte_array[2]);
                    // 0x9C sets the 4-byte track number from bytes 3 to 6; other sources set only
                    // dir_no, from bytes 5 and 6. Byte 8 fills both parent_attr and filetype.
                    if(tempdqdata.Daddr == (byte)0x9C){
                        temp_PaC_MT.track_no = byteArrayToIntValue(tempbyte_array, 3);
                    }else{
                        temp_PaC_MT.dir_no = (tempbyte_array[5] << 8) + (tempbyte_array[6] & 0xFF);
                    }
                    temp_PaC_MT.itm_hiera = tempbyte_array[7];
                    temp_PaC_MT.parent_attr = tempbyte_array[8];
                    temp_PaC_MT.filetype = tempbyte_array[8];
                    temp_PaC_MT.child_attr = tempbyte_array[9];
                    // The text length is a 16-bit unsigned value at bytes 10 and 11. A length of
                    // 0x00 0x50 (80) is cut to 46, so the copy from offset 12 stays within the 58
                    // bytes.
                    int_len = ((tempbyte_array[10] & 0xFF) << 8) + (tempbyte_array[11] & 0xFF);
                    if(int_len > 46){
                        JK_Log.displayCMDCtlData("lenth of list: extends max 45->", " " + int_len + " tk->" + temp_PaC_MT.track_no);
                        int_len = 46;
                    }
                    bytecont_array = new byte[int_len];
                    for (int i = 0; i < int_len; i++) {
                        // Copies the text starting at offset 12, just after the length bytes.
                        bytecont_array[i] = tempbyte_array[i + 12];
                    }
                    try {
                        tempS = new String(bytecont_array, Lan_Code);
                    } catch (UnsupportedEncodingException e) {
                        tempS = "";
                        e.printStackTrace();
                    }
                    temp_PaC_MT.MusicS = tempS;
                    msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)6, temp_PaC_MT);
                    return -79;

                case 0x20:
                    tempbyte_array = new byte[10];
                    System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 10);
                    int_array = new int[5];
                    // Byte 0 is not read. Byte 1 is unsigned, followed by four 16-bit values from
                    // bytes 2 to 9 whose high bytes are not masked.
                    int_array[0]=(tempbyte_array[1] & 0xFF);
                    int_array[1]=((tempbyte_array[2]<<8) + (tempbyte_array[3]&0xff) );
                    int_array[2]=((tempbyte_array[4]<<8) + ( tempbyte_array[5]&0xff));
                    int_array[3]=((tempbyte_array[6]<<8) + (tempbyte_array[7]&0xff) );
                    int_array[4]=((tempbyte_array[8]<<8) + ( tempbyte_array[9]&0xff));
                    msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                    return -79;

                case 0x18:
                    tempbyte_array = new byte[4];
                    System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 4);
                    int_array = new int[1];
                    // A single 4-byte big-endian value in a one-element array.
                    int_array[0] = byteArrayToIntValue(tempbyte_array, 0);
                    msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                    return -79;

                case 0x02:
                    int_array = new int[6];
                    tempbyte_array = new byte[6];
                    System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 6);
                    int_array[0] = byteToDoubleInt(tempbyte_array[2]);
                    int_array[1] = byteToDoubleInt(tempbyte_array[1]);
                    int_array[2] = byteToDoubleInt(tempbyte_array[0]);
                    int_array[3] = byteToDoubleInt(tempbyte_array[5]);
                    int_array[4] = byteToDoubleInt(tempbyte_array[4]);
                    int_array[5] = byteToDoubleInt(tempbyte_array[3]);
                    msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                    return -79;

                case 0x03:
                    tempbyte_array = new byte[8];
                    // Checks the payload array's length, not payload_size. A 6-byte payload leaves
                    // ints 6 and 7 at 0.
                    if(tempdqdata.payload.length != 6 && tempdqdata.payload.length != 8){
                        JK_Log.displayCMDCtlData("req_status", "ERRROR PAcket Data length = " + tempdqdata.payload.length);
                        return -77;
                    }
                    System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, tempdqdata.payload.length);
                    int_array = new int[8];
                    for (int i = 0; i < 8; i++) {
                        int_array[i] = tempbyte_array[i] & 0xFF;
                    }
                    msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                    return -79;

                case 0x04:
                    tempbyte_array=new byte[1];
                    tempbyte_array=new byte[1];
                    // Uses the payload array directly, as in the 0x4C handler; the bit fields are
                    // decoded the same way.
                    tempbyte_array=tempdqdata.payload;

                    int_array = new int[3];
                    int_array[0] = (tempbyte_array[0] >> 6) & 0x03;
                    int_array[1] = (tempbyte_array[0] >> 4) & 0x03;
                    int_array[2] = (tempbyte_array[0] >> 2) & 0x03;
                    JK_Log.displayCMDCtlData("play mode","set value="+int_array[0]+" "+int_array[1]+" "+int_array[2]);
                    msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                    return -79;

                case 0x05:
                    tempbyte_array = new byte[13];
                    System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 13);
                    int_array = new int[2];
                    // Two 16-bit values at bytes 0 to 1 and 7 to 8. The time string is built from
                    // the BCD bytes 4, 5 and 3.
                    int_array[0] = (tempbyte_array[0] << 8) + (tempbyte_array[1] & 0xFF);
                    int_array[1] = (tempbyte_array[7] << 8) + (tempbyte_array[8] & 0xFF);

                    i_temp = byteToDoubleInt(tempbyte_array[4]);
                    tempS = Integer.toString(i_temp);
                    // Padding tests the raw bytes, and the values from bytes 4 and 5 are joined
                    // with no separator. Bytes 4, 5 and 3 equal to 0x01, 0x05 and 0x07 give "1",
                    // then "0" and "5:", then "0" and "7", so the string is "105:07".
                    if (tempbyte_array[5] < 10) tempS += "0";
                    i_temp = byteToDoubleInt(tempbyte_array[5]);
                    tempS += i_temp + ":";

                    i_temp = byteToDoubleInt(tempbyte_array[3]);
                    if (tempbyte_array[3] < 10) tempS += "0";
                    tempS += Integer.toString(i_temp);
                    tocinfo = new UIControlParameter.TOCInfo();
                    tocinfo.track = int_array;
                    tocinfo.time = tempS;
                    msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)7, tocinfo);
                    return -79;

                case 0x06:
                    tempbyte_array = new byte[8];
                    System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 8);
                    int_array = new int[2];
                    // 0x9C reads one 4-byte value from bytes 0 to 3 and leaves int 1 at 0. Other
                    // sources read two 16-bit values from bytes 0 to 3. Bytes 4 to 7 are never
                    // read.
                    if(tempdqdata.Daddr == (byte)0x9C){
                        int_array[0] = byteArrayToIntValue(tempbyte_array, 0);
                    }else{
                        int_array[0] = (tempbyte_array[0] << 8) + (tempbyte_array[1] & 0xFF);
                        int_array[1] = (tempbyte_array[2] << 8) + (tempbyte_array[3] & 0xFF);
                    }
                    msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)2, int_array);
                    return -79;

                case 0x07:
                    temp_PaC_MT = new UIControlParameter.MusicTypeFile();
                    tempbyte_array = new byte[5];
                    System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 5);
                    // The play mode is byte 4. The track is 16-bit for sources other than 0x9C and
                    // 0x9D, and a 4-byte value for those two.
                    temp_PaC_MT.play_mode = tempbyte_array[4];
                    if((tempdqdata.Daddr!=(byte)0x9C)&&(tempdqdata.Daddr!=(byte)0x9D)){
                        temp_PaC_MT.track_no = ((tempbyte_array[0] << 8) + (tempbyte_array[1] & 0xFF));
                    }else{
                        temp_PaC_MT.track_no = byteArrayToIntValue(tempbyte_array, 0);
                    }
                    msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)6, temp_PaC_MT);
                    return -79;

                default:
                    return -77;
            }
        }else if((tempdqdata.Dcat == 0x2D) && (tempdqdata.Dcmd == 0x20)){
            // Monopoly reply: when byte 2 is 0x50 the reply is passed straight on. Otherwise byte
            // 0 says rejected (0x30) or granted (0x20 or 0x40), and byte 4 names the command.
            tempbyte_array = new byte[5];
            System.arraycopy(tempdqdata.payload, 0, tempbyte_array, 0, 5);
            if(tempbyte_array[2] == 0x50){
                msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, tempbyte_array);
                return -79;
            }
            JK_Log.displayCMDCtlData("JK_CMDControl", "Monopoly info: " + tempbyte_array[4]);
            // A rejection moves the matching pending command into reject_mnpy_cmd and clears its
            // slot. The reply is passed on (-79) only when all five slots are zero, and -77 is
            // returned otherwise. This needs monopoly_cmd from an earlier 0x2D/0x10 send.
            if(tempbyte_array[0] == 0x30){
                //rejected monopoly command
                for(int i = 0; i < 5; i++){
                    if(monopoly_cmd[i] == tempbyte_array[4]){
                        reject_mnpy_cmd[i] = monopoly_cmd[i];
                        monopoly_cmd[i] = 0;
                        JK_Log.displayCMDCtlData("JK_CMDControl", "Monopoly info: Reject--> " + i);
                        if(monopoly_cmd[0] == 0 && monopoly_cmd[1] == 0 && monopoly_cmd[2] == 0
                                && monopoly_cmd[3] == 0 && monopoly_cmd[4] == 0){
                            bytecont_array = new byte[5];
                            System.arraycopy(tempbyte_array, 0, bytecont_array, 0, 5);
                            JK_Log.displayCMDCtlData("JK_CMDControl", "Monopoly info: Rejected!!!");
                            msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                            return -79;
                        }
                        return -77;
                    }
                }
                return -77;
            }
            if(tempbyte_array[0] != 0x20 && tempbyte_array[0] != 0x40){
                return -77;
            }
            //granted monopoly command
            for(int i = 0; i < 5; i++){
                // Grants clear slots the same way, and rejections count toward the same five
                // slots. For destination 0x9C, replies for 0x15, 0x18, 0x9B and 0x9D each return
                // -77, and the reply that clears 0x9F returns -79.
                if(monopoly_cmd[i] == tempbyte_array[4]){
                    monopoly_cmd[i] = 0;
                    JK_Log.displayCMDCtlData("JK_CMDControl", "Monopoly info: Hit--> " + i);
                    if(monopoly_cmd[0] == 0 && monopoly_cmd[1] == 0 && monopoly_cmd[2] == 0
                            && monopoly_cmd[3] == 0 && monopoly_cmd[4] == 0){
                        bytecont_array = new byte[5];
                        System.arraycopy(tempbyte_array, 0, bytecont_array, 0, 5);
                        JK_Log.displayCMDCtlData("JK_CMDControl", "Monopoly info: All granted!!!");
                        msgQueuedata.SetValue(tempdqdata.Daddr, tempdqdata.Dcat, tempdqdata.Dcmd, (byte)4, bytecont_array);
                        return -79;
                    }
                    return -77;
                }
            }
        }

        // Reached for the logged categories 0x11 and 0x3B, for categories not handled above, and
        // for grants that match no pending slot.
        return -77;
    }

    //Returns true once all expected source entries have been received, resetting the counter.
    public boolean checkcursrc(){
        JK_Log.displayCMDCtlData("checkcursrc:", Integer.toString(cur_src_init));
        // Only exact equality counts. If the count passes the total, this stays false until a new
        // 0x12 summary resets both values.
        if(cur_src_init == total_cur_src_init){

            cur_src_init=0;
            return true;
        }

        return false;
    }

    /**
     * Decodes one BCD byte, with the high nibble as tens and the low nibble as units, so 0x42
     * gives 42. A high nibble of 0xD marks a negative single digit (0xD5 gives -5). Any other
     * nibble above 9 gives 0, as with 0x1A. The & 0x0f removes the sign extension from b >> 4.
     */
    public static final int byteToDoubleInt(byte b){
        int prefix = (b >> 4)&0x0f;
        int surfix = b & 0x0f;

        if(prefix == 0x0d)
            return (-surfix);

        if(prefix >9|| surfix>9)
            return 0;

        return (prefix*10+surfix);
    }

    /**
     * Maps the second and third bytes of a three-byte language code to a Java charset name; Avb
     * matters only for the pair 0xFF 0x00. For example, 0x00 0x6A gives "UTF-8" and 0x03 0xF5
     * gives "UTF-16BE". Any pair not listed falls back to "ISO-8859-1". Callers hand the name to
     * new String(bytes, name) and catch UnsupportedEncodingException.
     */
    private String getLangCodeStr(byte Avb, byte hi_byte, byte low_byte){
        String Lang_Code = "windows-1251";
        // Byte2: UTF16 Language code identifier.
        if((hi_byte == 0x00 && low_byte == 0x00)||(hi_byte == 0x00 && low_byte == 0x01))
            Lang_Code = "ISO-8859-1";
        else if(hi_byte == 0x00 && low_byte == 0x02)
            Lang_Code = "ISO-8859-5";
        else if(hi_byte == 0x00 && low_byte == 0x03)
            Lang_Code = "US-ASCII";
        else if(hi_byte == 0x00 && low_byte == 0x04)
            Lang_Code = "ISO-8859-1";
        else if(hi_byte == 0x00 && low_byte == 0x08)
            Lang_Code = "ISO-8859-5";
        else if(hi_byte == 0x00 && low_byte == 0x09)
            Lang_Code = "ISO-8859-6";
        else if(hi_byte == 0x00 && low_byte == 0x0C)
            Lang_Code = "ISO-8859-9";
        else if(hi_byte == 0x00 && low_byte == 0x11)
            Lang_Code = "Shift-JIS";
        else if(hi_byte == 0x00 && low_byte == 0x26)
            Lang_Code = "EUC-KR";
        else if(hi_byte == 0x00 && low_byte == 0x6A)
            Lang_Code = "UTF-8";
        else if(hi_byte == 0x00 && low_byte == 0x72)
            Lang_Code = "GB18030";
        else if(hi_byte == 0x03 && low_byte == (byte)0xF7)
            Lang_Code = "UTF-16";
        else if(hi_byte == 0x03 && low_byte == (byte)0xF6)
            Lang_Code = "UTF-16LE";
        else if(hi_byte == 0x03 && low_byte == (byte)0xF5)
            Lang_Code = "UTF-16BE";
        else if(hi_byte == 0x07 && low_byte == (byte)0xEA)
            Lang_Code = "BIG5";
        else if(hi_byte == 0x60 && low_byte == 0x00)
            Lang_Code = "windows-1251";
        else if(hi_byte == (byte)0x90 && low_byte == 0x01)
            Lang_Code = "UTF-16LE";
        else if(hi_byte == (byte)0x90 && low_byte == 0x02)
            Lang_Code = "UTF-16BE";
        else if(hi_byte == (byte)0x90 && low_byte == 0x03)
            Lang_Code = "UTF-8";
        else if(hi_byte == (byte)0xFF && low_byte == 0x00 && Avb != 0x09 && Avb == 0x56)
            Lang_Code = "windows-1251";
        else
            Lang_Code = "ISO-8859-1";
        return Lang_Code;
    }

    /**
     * Four big-endian bytes from unsigned shifts, so 300 gives {0, 0, 1, 44}. byteArrayToInt
     * reverses it.
     */
    public static final byte[] intToByteArray(int value) {
        return new byte[] {
                (byte)(value >>> 24),
                (byte)(value >>> 16),
                (byte)(value >>> 8),
                (byte)value};
    }

    /**
     * Returns true when option1 is 8, 5 or 6 and option2 is at least 17; in each test the second
     * lower bound is the one that decides. It is applied to ints 1 and 2 of the 0x50/0x12/0x01
     * reply to choose between -79 and -68.
     */
    private boolean isSpecialA2DPSource(int option1, int option2)
    {
        if (option1 == 8 && option2 >= 16 && option2 >= 17)
        {
            return true;
        }

        if ((option1 == 5 || option1 == 6) && option2 >= 15 && option2 >= 17)
        {
            return true;
        }

        return false;
    }
    /**
     * Stores outgoing requests as elements keyed by address, category, command, track number and
     * starting position. getCMDsendfunction consults it to drop repeats, and the list-reply
     * handlers clear it.
     */
    class RequestStack{
        public class RequestStackElement{
            public byte addr=0;
            public byte cat=0;
            public byte cmd=0;

            public int track_no=0;
            public int starting_pos=0;
            /**
             * Each element carries a 255-byte buffer. Max_store is read from the enclosing
             * RequestStack, which is already initialised because elements are only created after
             * it exists.
             */
            public byte[] buffer = new byte[Max_store];
        }

        int Max_store=0xff;

        /**
         * java.util.Stack extends Vector, so the loop in search runs from the oldest element, and
         * positions are counted from the bottom.
         */
        Stack<RequestStackElement> reqStack = new Stack<>();

        public void clearAll(){
            reqStack.clear();
        }

        /**
         * Builds a probe element from the message header plus request[0] and request[1], then
         * searches for it; request must have at least two elements.
         */
        public int search(MSGQueue.JK_MSGQueueElement data, int [] request){
            RequestStackElement newRequest = new RequestStackElement();
            newRequest.addr =  data.Qaddr;
            newRequest.cat =  data.Qcat;
            newRequest.cmd =  data.Qcmd;

            newRequest.track_no = request[0];
            newRequest.starting_pos = request[1];

            return search(newRequest);
        }

        /**
         * Builds the same kind of probe from a received element and explicitly given values.
         */
        public int search(DataQueue.JK_DataQueueElement data, int track_no, int starting_pos){
            RequestStackElement newRequest = new RequestStackElement();
            newRequest.addr =  data.Daddr;
            newRequest.cat =  data.Dcat;
            newRequest.cmd =  data.Dcmd;

            newRequest.track_no = track_no;
            newRequest.starting_pos = starting_pos;

            return search(newRequest);
        }

        //Returns the 1-based position of a matching request, or 0 if none.
        public int search(RequestStackElement newRequest){
            // Scans linearly, comparing all five key fields. It returns the bottom-based index
            // plus one, so 0 means no match and a match at the oldest element returns 1.
            int i = 0;
            for(RequestStackElement item: reqStack)
            {
                if(item.addr == newRequest.addr &&
                        item.cmd == newRequest.cmd &&
                        item.cat == newRequest.cat &&
                        item.track_no == newRequest.track_no &&
                        item.starting_pos == newRequest.starting_pos)
                {
                    return i + 1;
                }
                i++;
            }

            return 0;
        }

        public void update(int index, RequestStackElement newRequest)
        {
            // Removes the element at index, copies starting_pos from newRequest into it and pushes
            // it back on top.
            RequestStackElement item = reqStack.remove(index);
            item.starting_pos = newRequest.starting_pos;
            reqStack.add(item);
        }

        public void addRequest(MSGQueue.JK_MSGQueueElement data, int [] request)
        {
            // Adds the request when search finds nothing; otherwise passes search's result to
            // update. Because starting_pos is part of the key, any element found already has the
            // same starting_pos.
            RequestStackElement newRequest = new RequestStackElement();
            newRequest.addr =  data.Qaddr;
            newRequest.cat =  data.Qcat;
            newRequest.cmd =  data.Qcmd;
            newRequest.track_no = request[0];
            newRequest.starting_pos = request[1];

            int index = search(newRequest);

            if(index == 0)
                reqStack.add(newRequest);
            else
                update(index, newRequest);
        }

        /**
         * Finds or creates the element for the key, writes size bytes from information, starting
         * at index, into its buffer at starting_pos, and puts the element on top. starting_pos +
         * size must stay within the 255-byte buffer.
         */
        public void addRequestData(DataQueue.JK_DataQueueElement data, int track_no, int starting_pos, byte[] information, int index, int size){
            RequestStackElement newRequest = new RequestStackElement();
            newRequest.addr =  data.Daddr;
            newRequest.cat =  data.Dcat;
            newRequest.cmd =  data.Dcmd;
            newRequest.track_no = track_no;
            newRequest.starting_pos = starting_pos;

            int flag = search(newRequest);
            if(flag > 0)
            {
                // Removes by the value search returned, used directly as the Stack position.
                newRequest = reqStack.remove(flag);
            }
            for(int i = 0; i < size; i++)
                newRequest.buffer[i + starting_pos] = information[index + i];
            reqStack.add(newRequest);
        }

        /**
         * Removes by stack position, counted from the bottom.
         */
        public void remove(int index){
            reqStack.remove(index);
        }
    }
}
