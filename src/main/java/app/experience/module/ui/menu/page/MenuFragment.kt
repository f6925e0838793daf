/*
 * Fragment that inflates the menu layout, fills the title view through ContainerFiller and
 * attaches throttled click handlers to its image views. One handler starts FeedbackActivity with a
 * fixed extra. The other four each wrap their launch in requireLogin and open
 * FunctionDisplayActivity, each with its own integer type.
 */
package app.experience.module.ui.menu.page

import android.content.Intent

import com.dorvetor.lpkk.ukdk.utffg.FeedbackActivity
import com.dorvetor.lpkk.ukdk.vbsfgg.functiondisplay.FunctionDisplayActivity
import com.ys.memo.kiharu.R
import kotlinx.android.synthetic.main.experience_fragment_menu.*

import app.common.module.ui.BaseFragment
import common.utils.lib.core.ClickThrottle.click
import shell.feature.base.util.requireLogin
import extensions.module.ui.page.start
import app.service.common.common.ContainerFiller

class MenuFragment : BaseFragment() {


    override fun getLayoutId() = R.layout.experience_fragment_menu

    override fun initData() {

    }

    /**
     * Passes the value under the "type" key of an explicit intent. requireActivity throws if the
     * fragment is detached, so it is called only from the click handlers set in initView.
     */
    private fun openFunction(type: Int) {
        startActivity(
            Intent(requireActivity(), FunctionDisplayActivity::class.java)
                .putExtra("type", type)
        )
    }

    override fun initView() {
        ContainerFiller.invokeCallback(requireActivity(), tv_title)

        iv_jb.click { start(FeedbackActivity::class.java, "jubao_type" to 11) }

        iv_rxkt.click {
            // Unlike the feedback click above, this launch goes through requireLogin on the host
            // activity.
            requireActivity().requireLogin {
                openFunction(6)
            }
        }

        iv_znbm.click {
            requireActivity().requireLogin {
                openFunction(3)
            }
        }
        iv_nlbh.click {
            requireActivity().requireLogin {
                openFunction(4)
            }
        }
        iv_xqkk.click {
            requireActivity().requireLogin {
                openFunction(9)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
