<#ftl output_format="HTML">
<html><head></head>
<body><div><b>${content!}</b></div>
<div>To view the report in EasyAdmin, click <a href="${report_url}">here</a>. <#if short_url??>(Alternative <a href="${short_url}">short link</a>)</#if></div>
<#list csv_urls as csv_url><div>To download CSV, click <a href="${csv_url}">here</a>. The link expires.</div>
</#list><img src="cid:${cid}"/><br/><br/><a href="${wmark_url}" target="_blank" title="Visit SoldeRia site">Learn more about SoldeRia...</a></body></html>
