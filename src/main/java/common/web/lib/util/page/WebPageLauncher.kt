package common.web.lib.util.page

typealias WebPageLauncher = common.web.page.agreement.ui.AgreementPage
